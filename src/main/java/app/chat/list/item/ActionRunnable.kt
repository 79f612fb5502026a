/*
 * Adapts a Kotlin lambda to Runnable; each run() call invokes it once.
 */
package app.chat.list.item

class ActionRunnable(
    private val action: () -> Unit
) : Runnable {

    override fun run() {
        action()
    }
}
