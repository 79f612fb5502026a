/*
 * Shows a duration as hours, minutes and seconds in three text views, which are looked up once in
 * the given root view.
 */
package prize.countdown2

import android.view.View
import android.widget.TextView
import app.time.padTwo
import app.time.toTimeSpan
import com.valvoza.teacher.ui.dornetra.R

class CountDownHolder(rootView: View) {

    private val hoursView: TextView = rootView.findViewById(R.id.countDownHours)

    private val minutesView: TextView = rootView.findViewById(R.id.countDownMinutes)

    private val secondsView: TextView = rootView.findViewById(R.id.countDownSeconds)

    fun bindTime(duration: Long) {
        val timeSpan = duration.toTimeSpan()
        // Days are added into the hour field, so 1 day 3 hours shows 27 instead of wrapping at 24.
        hoursView.text = (timeSpan.daysValue * 24 + timeSpan.hoursValue).padTwo()
        minutesView.text = timeSpan.minutesValue.padTwo()
        secondsView.text = timeSpan.secondsValue.padTwo()
    }
}
