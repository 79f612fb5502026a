package app.core

import android.os.SystemClock

/**
 * 防抖
 */
class Throttle(private val intervalMs: Long) {
    private var lastTime = 0L

    /**
     * Returns true when this call comes within intervalMs of the previous call.
     */
    fun allow(): Boolean {
        val now = SystemClock.uptimeMillis()
        val prev = lastTime
        // Recorded before comparing, so every call restarts the interval.
        lastTime = now
        return (now - prev) <= intervalMs
    }
}
