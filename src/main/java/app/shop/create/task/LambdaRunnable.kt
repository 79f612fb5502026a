/*
 * Wraps a function as a Runnable, discarding whatever the function returns.
 */
package app.shop.create.task

class LambdaRunnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        action()
    }
}
