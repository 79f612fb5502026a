/*
 * Action strings that a random-picker message carries in its action field.
 */
package randompicker

object PickerAction {
    const val actionStart = "start"
    const val actionClose = "close"
    const val actionOpen = "open"
}
