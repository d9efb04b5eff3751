/*
 * Plants a CrashlyticsTree in Timber so later Timber log calls reach it.
 */
package com.sollazo.toolbox.logging

import timber.log.Timber

object LoggingSetup {

    fun plant() {
        Timber.plant(CrashlyticsTree())
    }
}
