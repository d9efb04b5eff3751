package androidx.lifecycle

import kotlinx.coroutines.Job

/**
 * Cancels the job and finishes the controller once the lifecycle is destroyed;
 * otherwise calls [c_2.a] below the controller's state and [c_2.b] at or above it.
 */
internal class LifecycleControllerObserver : LifecycleEventObserver {

    lateinit var f: LifecycleController
    lateinit var g: Job

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Destruction is checked first, so once destroyed only the job cancel and f.a() run, and
        // neither c_2 call happens.
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            g.cancel()
            f.a()
        } else if (source.lifecycle.currentState < f.a) {
            f.b.a()
        } else {
            f.b.b()
        }
    }
}
