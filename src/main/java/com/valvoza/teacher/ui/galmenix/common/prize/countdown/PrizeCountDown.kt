/*
 * Runs a countdown toward a wall-clock end time on the main thread, checking every 500 ms and
 * reporting whole seconds left to onUpdate and raw milliseconds to the listener. Because it
 * registers itself as a lifecycle observer, onStart resumes it, onStop pauses it and onDestroy
 * tears it down. setup must run before start. stop clears the target, so pause, resume and start
 * do nothing until setup runs again.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.countdown

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max

class PrizeCountDown(
    lifecycleOwner: LifecycleOwner,
    var onUpdate: ((seconds: Long) -> Unit)? = null,
    var listener: Listener? = null,
) : DefaultLifecycleObserver {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val tickTask: Runnable = Runnable { tick() }

    /**
     * A value of -1 means no target is set. isActive reads it to gate pause, resume and start.
     */
    private var targetTime: Long = -1
    private var lastTick: Long = 0

    private var isStopped: Boolean = true

    private val isActive: Boolean get() = targetTime >= 0

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun postNextTick(delayMs: Long = TICK_DELAY_MS) {
        handler.postDelayed(tickTask, delayMs)
    }

    private fun reset() {
        targetTime = -1
        isStopped = true
    }

    private fun tick() {
        if (isStopped) {
            return
        }
        val currentTime = System.currentTimeMillis()
        val sinceLastTick = currentTime - lastTick
        lastTick = currentTime
        // Clamped to zero so that a tick arriving after the end still reports 0 and finishes. For
        // example, 1,700 ms left reports 1 second.
        val remainingTime = max(0L, targetTime - currentTime)
        onUpdate?.invoke(remainingTime / 1000)
        listener?.onCountDownTick(sinceLastTick, remainingTime)
        if (remainingTime == 0L) {
            // stop clears the target before onCountDownEnd, so a listener that restarts the
            // countdown starts from a clean state.
            stop()
            listener?.onCountDownEnd()
        } else {
            postNextTick()
        }
    }

    /**
     * 销毁计时器并清除引用（一次性使用，不再需要时调用）
     */
    fun destroy() {
        stop()
        this.listener = null
    }


    fun pause() {
        if (!isActive) {
            return
        }
        isStopped = true
        handler.removeCallbacks(tickTask)
    }

    fun resume() {
        if (!isActive) {
            return
        }
        isStopped = false
        // Removing the pending tick first stops repeated resume calls from queuing two tick
        // chains. Because lastTick is kept, the next sinceLastTick includes the paused time.
        handler.removeCallbacks(tickTask)
        postNextTick(0)
    }

    /**
     * 初始化计时器的目标结束时间（毫秒时间戳）。
     * @param countDownTimeSeconds 剩余总秒数
     */
    fun setup(countDownTimeSeconds: Long) {
        // Enforces a one-second minimum: zero or negative seconds gives an end 1,000 ms ahead.
        val endTimestampMs = System.currentTimeMillis() + max(countDownTimeSeconds * 1000, ONE_SECOND_MS)
        targetTime = endTimestampMs
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    override fun onStart(owner: LifecycleOwner) {
        resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        pause()
    }

    /**
     * 开始计时。未调用 setup 时不做任何事。
     */
    fun start() {
        if (!isActive) {
            return
        }
        isStopped = false
        // Setting lastTick here makes the first sinceLastTick count from the start.
        lastTick = System.currentTimeMillis()
        postNextTick()
    }

    fun start(countDownTimeSeconds: Long) {
        // Calling stop first cancels any pending tick so a restart never runs two tick chains.
        stop()
        setup(countDownTimeSeconds)
        start()
    }

    /**
     * 停止计时器（可重新初始化后再次使用）
     */
    fun stop() {
        pause()
        reset()
    }

    interface Listener {
        fun onCountDownEnd() {}
        fun onCountDownTick(sinceLastTickMs: Long, remainingMs: Long) {}
    }

    companion object {
        const val TICK_DELAY_MS: Long = 500
        const val ONE_SECOND_MS: Long = 1000
    }
}
