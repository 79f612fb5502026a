/*
 * Shows a countdown as one formatted duration string in a single TextView.
 */
package prize.countdown

import android.widget.TextView
import app.time.formatDuration

class CountDownTextHolder(val textView: TextView) {
  fun bindTime(time: Long) {
    textView.text = time.formatDuration()
  }
}
