/*
 * Adapts a Kotlin lambda to Runnable, invoking it on every run call.
 */
package app.bridge.async

class CallbackRunnable(
    val callback: () -> Unit
): Runnable {

    override fun run() {
        callback()
    }
}
