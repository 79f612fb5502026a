/*
 * Adapts a Kotlin lambda to Runnable by calling it from run().
 */
package galmenix.dialog

class ActionRunnable(val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
