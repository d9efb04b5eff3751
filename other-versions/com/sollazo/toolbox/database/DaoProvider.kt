/*
 * Caches one ToolboxDao taken from AppDatabase and creates it on the first request under
 * double-checked locking, so later context arguments go unused.
 */
package com.sollazo.toolbox.database

import android.content.Context
import com.sollazo.toolbox.database.dao.ToolboxDao

object DaoProvider {

    @Volatile
    private var cachedDao: ToolboxDao? = null

    fun getDao(context: Context): ToolboxDao {
        var dao = cachedDao
        if (dao == null) {
            synchronized(this) {
                // Re-read inside the lock so that a thread that waited reuses the DAO set
                // meanwhile.
                dao = cachedDao
                if (dao == null) {
                    dao = AppDatabase.getDatabase(context).getDao()
                    cachedDao = dao
                }
            }
        }
        return dao!!
    }
}
