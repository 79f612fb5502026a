/*
 * Counts taps on a view and calls onTriggered when maxClicks taps arrive, each within
 * intervalMillis of the last; every tap is also reported for analytics.
 */
package app.ui.clickthrottle

import android.os.SystemClock
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 连续点击监听器
 *
 * @param intervalMillis 点击间隔大于intervalMillis时，会重置点击次数
 * @param maxClicks 连续点击达到该次数时触发 onTriggered，并重置点击次数
 * @param onTriggered 触发回调
 */
class ThrottledClickListener(
    private val intervalMillis: Long,
    private val maxClicks: Int,
    private val onTriggered: (View) -> Unit
) : View.OnClickListener {

    private var clickCount = 0
    private var lastClickTime: Long = -1L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        // A longer gap restarts the run, so this tap counts as one; with 600 ms and 5, five taps
        // under 600 ms apart fire once.
        if (now - lastClickTime > intervalMillis) {
            clickCount = 0
        }
        lastClickTime = now

        clickCount++
        if (clickCount >= maxClicks) {
            clickCount = 0
            onTriggered(v)
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
