package androidx.lifecycle

/**
 * LifecycleControllerObserver calls a() below the controller's state and b() at or above it.
 */
internal class c_2 {

    fun a() {
        throw NullPointerException()
    }

    fun b() {
        throw NullPointerException()
    }
}
