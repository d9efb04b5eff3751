/*
 * Lazily caches the single AppDao from AppDatabase, using double-checked locking so concurrent
 * first calls build it once.
 */
package com.sollazo.toolbox.database

import android.content.Context
import com.sollazo.toolbox.database.dao.AppDao

object AppDaoProvider {
    @Volatile
    private var INSTANCE: AppDao? = null

    fun getDao(context: Context): AppDao = INSTANCE ?: synchronized(this) {
        INSTANCE ?: AppDatabase.getDatabase(context).dao().also { INSTANCE = it }
    }
}
