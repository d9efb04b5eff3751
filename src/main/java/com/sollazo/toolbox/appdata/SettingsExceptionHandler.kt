/*
 * Coroutine exception handler for the settings refresh jobs: uncaught failures reach
 * handleException, whose empty body drops them without logging or rethrowing.
 */
package com.sollazo.toolbox.appdata

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SettingsExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }

}
