/*
 * Sets up app-wide state when the process starts: it stores the instance in the companion,
 * initialises preferences before anything reads them, plants the crash-reporting log tree, then
 * applies the stored night-mode theme.
 */
package com.sollazo.toolbox

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.sollazo.toolbox.logging.LogSetup
import com.sollazo.toolbox.util.ToolboxPreferences

class MyApplication : Application() {

    companion object {
        lateinit var myApplication: MyApplication
    }

    fun setNightMode(@AppCompatDelegate.NightMode nightMode: Int) {
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    override fun onCreate() {
        super.onCreate()
        myApplication = this
        ToolboxPreferences.initialize(this)
        LogSetup.plantTree()
        setNightMode(NightModeMapper.map(ToolboxPreferences.getNightModeTheme()))
    }
}
