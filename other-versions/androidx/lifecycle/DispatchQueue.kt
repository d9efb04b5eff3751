/*
 * An internal queue whose pause and resume calls each always throw NullPointerException.
 */
package androidx.lifecycle

/**
 * LifecycleControllerObserver pauses this below the controller's state and resumes it at or above it.
 */
internal class DispatchQueue {

    fun pause() {
        throw NullPointerException()
    }

    fun resume() {
        throw NullPointerException()
    }
}
