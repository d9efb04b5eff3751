package androidx.lifecycle

internal class LifecycleController {
    // State the observer compares the current lifecycle state against
    lateinit var minState: Lifecycle.State
    /**
     * Receives the observer's calls for every state change short of destruction.
     */
    lateinit var dispatchQueue: DispatchQueue

    fun finish() {
        throw NullPointerException()
    }
}
