/*
 * start cancels any pending tick, stores the end time and posts a tick on the main looper. Each
 * tick reports the time left and reposts itself one second later. Once nothing is left, it reports
 * the end once and stops posting.
 */
package com.valvoza.student.ui.audio.controllers

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Ticks the count-down label once a second until the session's count-down end (an uptime, as
 * CountDownState.targetTime holds it); stops with its owner.
 */
class AudioUICountDownTimer(owner: LifecycleOwner, private val listener: CountDownListener) {

    interface CountDownListener {
        fun onTick(millis: Long)
        fun onCountDownEnd()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var endTime = -1L
    private val tick = object : Runnable {
        override fun run() {
            // The time left is read from the clock on every tick, so a late tick does not drift:
            // an end of 65 000 read at 5 000 gives 60 000 ms.
            val remaining = endTime - SystemClock.uptimeMillis()
            if (remaining > 0) {
                listener.onTick(remaining)
                handler.postDelayed(this, 1000)
            } else {
                listener.onCountDownEnd()
            }
        }
    }

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = cancel()
        })
    }

    fun start(endTime: Long) {
        cancel()
        this.endTime = endTime
        handler.post(tick)
    }

    fun stop() = cancel()

    fun cancel() = handler.removeCallbacks(tick)
}
