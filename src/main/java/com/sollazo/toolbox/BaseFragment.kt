/*
 * Gives fragments a coroutine scope on the immediate main dispatcher, cancelled in onDestroy.
 */
package com.sollazo.toolbox

import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class BaseFragment : Fragment(), CoroutineScope {

    /**
     * A supervisor job, so one failing child coroutine does not cancel its siblings.
     */
    private val job = SupervisorJob()

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()  // Cancel coroutine
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job
}
