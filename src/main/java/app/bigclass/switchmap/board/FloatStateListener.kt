/*
 * Callback that reports a float state change as a string.
 */
package app.bigclass.switchmap.board

interface FloatStateListener {
    fun onFloatStateChanged(state: String)
}
