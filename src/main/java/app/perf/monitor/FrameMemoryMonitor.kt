/*
 * Counts rendered frames by re-registering itself with Choreographer on every frame between start
 * and stop, and separately reads the process's total PSS memory. fps halves the running count, so
 * it gives frames per second only when about two seconds pass between resets; for example, 120
 * frames yields 60.
 */
package app.perf.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.view.Choreographer
import app.context.AppContext
import java.util.concurrent.atomic.AtomicBoolean

class FrameMemoryMonitor: Choreographer.FrameCallback {
    private var frameCount: Int = 0
    val fps: Int get() = frameCount / 2
    private val isRunning = AtomicBoolean(false)

    fun start() {
        // compareAndSet lets only the first of repeated start calls post a callback, so frames are
        // not counted twice.
        if (isRunning.compareAndSet(false, true)) {
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    fun stop() {
        isRunning.set(false)
        resetFrameCount()
        // Removing the pending callback ends the loop, because doFrame re-posts itself without
        // checking isRunning.
        Choreographer.getInstance().removeFrameCallback(this)
    }

    override fun doFrame(frameTimeNanos: Long) {
        frameCount++
        Choreographer.getInstance().postFrameCallback(this)
    }

    fun resetFrameCount() {
        frameCount = 0
    }

    /**
     * Returns the process's total PSS in MB, or 0 if it cannot be read.
     */
    fun getMemoryMb(): Float {
        var iMemory = 0F
        try {
            var memInfo: Debug.MemoryInfo? = null
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memInfo = Debug.MemoryInfo()
                Debug.getMemoryInfo(memInfo)
            } else {
                val am = AppContext.context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memInfoArr = am.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))
                if (memInfoArr != null && memInfoArr.isNotEmpty()) {
                    memInfo = memInfoArr[0]
                }
            }
            // totalPss is in kilobytes, so 204800 becomes 200.0 MB. A null memInfo throws here,
            // and the catch leaves the result at 0.
            val memSize = memInfo!!.totalPss
            if (memSize >= 0) {
                iMemory = memSize / 1024f
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return iMemory
    }

}
