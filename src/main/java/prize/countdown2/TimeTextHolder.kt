/*
 * Writes a duration into a single text view, using formatDuration for the text.
 */
package prize.countdown2

import android.widget.TextView
import app.time.formatDuration

class TimeTextHolder(private val textView: TextView) {

    fun bindTime(duration: Long) {
        textView.text = duration.formatDuration()
    }
}
