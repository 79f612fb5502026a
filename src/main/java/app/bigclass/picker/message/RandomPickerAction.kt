/*
 * Action strings for random-picker messages; toJsonMessage always sends START.
 */
package app.bigclass.picker.message

object RandomPickerAction {
    const val START  = "start"
    const val CLOSE  = "close"
    const val OPEN   = "open"
}
