/*
 * Adds the Crashlytics tree to Timber; application startup calls this once.
 */
package com.sollazo.toolbox.logging

import timber.log.Timber

object LogSetup {
    fun plantTree() {
        Timber.plant(CrashlyticsTree())
    }
}
