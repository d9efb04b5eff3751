package com.sollazo.toolbox

import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e2
import kotlinx.coroutines.p1
import kotlinx.coroutines.u0

open class BaseFragment : Fragment(), CoroutineScope {

    private val scope = e2.a(null, 1, null)

    override fun U() {
        super.U()
        p1.a(scope, null, 1, null)  // Cancel coroutine
    }

    override val coroutineContext: CoroutineContext
        get() = u0.c().j() + scope
}
