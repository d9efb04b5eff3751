package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.p1

internal class LifecycleCoroutineScopeImpl : LifecycleCoroutineScope(), LifecycleEventObserver {
    private lateinit var f: Lifecycle

    private lateinit var g: CoroutineContext

    fun a(): Lifecycle = f

    override val coroutineContext: CoroutineContext
        get() = g

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this matches only once the lifecycle is destroyed.
        if (a().currentState.compareTo(Lifecycle.State.DESTROYED) <= 0) {
            a().b(this)
            p1.a(coroutineContext, null, 1, null)
        }
    }
}
