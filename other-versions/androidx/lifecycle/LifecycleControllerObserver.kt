package androidx.lifecycle

import kotlinx.coroutines.Job

/**
 * Cancels the job and finishes the controller once the lifecycle is destroyed;
 * otherwise pauses the [DispatchQueue] below the controller's state and resumes it at or above it.
 */
internal class LifecycleControllerObserver : LifecycleEventObserver {

    lateinit var controller: LifecycleController
    lateinit var parentJob: Job

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Destruction is checked first, so once destroyed only the job cancel and finish() run, and
        // the queue is neither paused nor resumed.
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            controller.finish()
        } else if (source.lifecycle.currentState < controller.minState) {
            controller.dispatchQueue.pause()
        } else {
            controller.dispatchQueue.resume()
        }
    }
}
