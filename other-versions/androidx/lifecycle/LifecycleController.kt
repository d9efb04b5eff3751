package androidx.lifecycle

internal class LifecycleController {
    // State the observer compares the current lifecycle state against
    lateinit var a: Lifecycle.State
    /**
     * Receives the observer's calls for every state change short of destruction.
     */
    lateinit var b: c_2

    fun a() {
        throw NullPointerException()
    }
}
