/*
 * Colors an EditText's background with a single plain color, in place of its drawable.
 */
package lib.widget.text.helper

import android.widget.EditText

object EditTextHelper {
    fun highlight(editText: EditText, color: Int) {
        editText.setBackgroundColor(color)
    }
}
