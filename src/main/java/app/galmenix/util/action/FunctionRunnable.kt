/*
 * Adapts a Kotlin lambda to Runnable, and run calls the stored action.
 */
package app.galmenix.util.action

/**
 * 函数式的Runnable适配器
 */
class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
