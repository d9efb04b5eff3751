package com.sollazo.toolbox.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import kotlinx.coroutines.w2.b_2
import kotlinx.coroutines.w2.d_2
import kotlinx.coroutines.x0

class AppListViewModel(application: Application) : AndroidViewModel(application) {

    private val database: AppDao = AppDaoProvider.getDao(application)

    private val appsFlow = database.observeAllEntries()

    /**
     * The DAO flow is wrapped once when the view model is built, so every read of `apps` returns
     * this same instance rather than starting a new query.
     */
    private val appsState = d_2.h(appsFlow, x0.b())

    val apps: b_2<List<AppEntry>> get() = appsState
}
