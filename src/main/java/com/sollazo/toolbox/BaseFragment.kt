package com.sollazo.toolbox

import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class BaseFragment : Fragment(), CoroutineScope {

    private val scope = SupervisorJob()

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()  // Cancel coroutine
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + scope
}
