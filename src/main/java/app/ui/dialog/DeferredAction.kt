/*
 * Adapts a Kotlin lambda to Runnable, so that run invokes block.
 */
package app.ui.dialog

/**
 * 把函数包装成 Runnable
 */
class DeferredAction(@JvmField val block: () -> Unit) : Runnable {
    override fun run() {
        block.invoke()
    }
}
