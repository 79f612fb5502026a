/*
 * Splits a countdown into hour, minute and second fields, each shown in its own TextView that is
 * looked up once at construction.
 */
package prize.countdown

import android.view.View
import android.widget.TextView
import app.time.padTwo
import app.time.toTimeSpan
import com.valvoza.teacher.ui.galmenix.R

/**
 * 倒计时显示视图
 */
class CountDownViewHolder(rootView: View) {
  private val hoursView = rootView.findViewById<TextView>(R.id.countDownHours)
  private val minutesView = rootView.findViewById<TextView>(R.id.countDownMinutes)
  private val secondsView = rootView.findViewById<TextView>(R.id.countDownSeconds)

  /**
   * 设置时间
   */
  fun bindTime(time: Long) {
    val timeSpan = time.toTimeSpan()
    // Days are folded into the hours field, so 1 day 3 hours shows as 27 and the hours can go past
    // 24.
    hoursView.text = (timeSpan.daysValue * 24 + timeSpan.hoursValue).padTwo()
    minutesView.text = timeSpan.minutesValue.padTwo()
    secondsView.text = timeSpan.secondsValue.padTwo()
  }
}
