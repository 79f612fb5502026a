package app.core

import android.os.SystemClock

/**
 * 防抖
 */
class Throttle(private val intervalMs: Long) {
    private var lastTime = 0L

    /**
     * Returns true when at least intervalMs has passed since the previous allowed call.
     */
    fun allow(): Boolean {
        val now = SystemClock.uptimeMillis()
        val prev = lastTime
        // Recorded only when allowed, so refused calls do not restart the interval.
        if (prev != 0L && (now - prev) < intervalMs) return false
        lastTime = now
        return true
    }
}
