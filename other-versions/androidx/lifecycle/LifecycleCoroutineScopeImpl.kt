/*
 * Binds a coroutine scope to a lifecycle, cancelling its coroutines when a state change reports
 * destruction.
 */
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

internal class LifecycleCoroutineScopeImpl : LifecycleCoroutineScope(), LifecycleEventObserver {
    private lateinit var lifecycle: Lifecycle

    private lateinit var context: CoroutineContext

    override val coroutineContext: CoroutineContext
        get() = context

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this matches only DESTROYED.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}
