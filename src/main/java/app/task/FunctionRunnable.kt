/*
 * Adapts a lambda to Runnable, invoking it each time run is called.
 */
package app.task

class FunctionRunnable(private val action : () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
