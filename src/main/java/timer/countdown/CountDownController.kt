/*
 * Drives a minutes:seconds countdown in a TextView and reports ticks and the finish to an optional
 * listener. setDuration stores the full length and resets. start runs an Android CountDownTimer
 * from whatever time remains, so cancel followed by start acts as pause and resume. reset goes
 * back to the full duration.
 */
package timer.countdown

import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.widget.TextView

class CountDownController(
    val timerView: TextView,
    var listener: TimerListener? = null,
) {
    interface TimerListener {
        fun onTick(remainingMillis: Long) {}

        fun onFinish() {}
    }

    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    private var countDownTimer: CountDownTimer? = null

    private var durationMillis: Long = 0
    private var remainingMillis: Long = 0
    private var endTime: Long = -1

    private fun setRemainingMillis(millis: Long): CountDownController {
        this.remainingMillis = millis
        // Fixes the end point on the elapsed-realtime clock so that every tick computes the
        // remainder from it.
        endTime = elapsedRealtime() + remainingMillis
        return this
    }

    private fun formatTime(seconds: Long): String {
        // For 125 seconds this gives "02:05".
        val minute = seconds / 60
        val second = seconds % 60
        return TimeUtils.formatTwoDigits(minute) + ":" + TimeUtils.formatTwoDigits(second)
    }

    private fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    private fun updateText() {
        val remainingSeconds = remainingMillis.div(1000).let {
            // A partial second of at least 350 ms rounds up: 2400 ms shows 3 s, while 2300 ms
            // shows 2 s.
            if (remainingMillis % 1000 >= ROUNDING_THRESHOLD_MS) it + 1 else it
        }
        timerView.text = formatTime(remainingSeconds)
    }

    fun reset() {
        cancel()
        remainingMillis = durationMillis
        endTime = -1
        updateText()
    }

    fun setDuration(millis: Long): CountDownController {
        // A negative length is ignored and leaves the current state untouched.
        if (millis < 0) return this
        durationMillis = millis
        reset()
        return this
    }

    fun start() {
        cancel()
        setRemainingMillis(remainingMillis)
        countDownTimer = object : CountDownTimer(remainingMillis, TICK_INTERVAL_MS) {
            override fun onFinish() {
                this@CountDownController.cancel()
                // Forced to zero because the last tick can leave a small positive remainder on
                // screen.
                remainingMillis = 0
                updateText()
                listener?.onFinish()
            }

            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = endTime - elapsedRealtime()
                updateText()
                listener?.onTick(remainingMillis)
            }
        }.start()

    }

    fun cancel() {
        countDownTimer?.cancel()
        countDownTimer = null
        pendingRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        pendingRunnable = null
    }

    companion object {
        const val TICK_INTERVAL_MS = 500L // UI刷新间隔：500毫秒
        const val ROUNDING_THRESHOLD_MS =
            TICK_INTERVAL_MS - 150L // 向上取整阈值：350毫秒，不足一秒的部分不小于350毫秒则秒数+1
    }
}
