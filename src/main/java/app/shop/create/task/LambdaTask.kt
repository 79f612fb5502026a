/*
 * Adapts a function to Runnable, ignoring the value the function returns.
 */
package app.shop.create.task

class LambdaTask(private val action: () -> Any?) : Runnable {
    override fun run() {
        action()
    }
}
