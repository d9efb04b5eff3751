/*
 * Exposes the DAO's observeAllApps stream as a Flow for the UI.
 */
package com.sollazo.toolbox.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class AppListViewModel(application: Application) : AndroidViewModel(application) {

    private val appDao: AppDao = AppDaoProvider.getDao(application)

    /**
     * flowOn moves the DAO's upstream work onto the IO dispatcher, while collectors still receive
     * items in their own context.
     */
    val apps: Flow<List<AppEntry>> = appDao.observeAllApps().flowOn(Dispatchers.IO)
}
