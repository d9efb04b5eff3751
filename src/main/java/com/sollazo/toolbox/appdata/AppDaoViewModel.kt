/*
 * Exposes the DAO from AppDaoProvider, fetched once per ViewModel with the application context.
 */
package com.sollazo.toolbox.appdata

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sollazo.toolbox.database.AppDaoProvider

class AppDaoViewModel(application: Application) : AndroidViewModel(application) {

    val dao = AppDaoProvider.getDao(application)
}
