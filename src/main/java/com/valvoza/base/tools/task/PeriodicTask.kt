package com.valvoza.base.tools.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/** Runs [onRefresh] on the main thread once start() is called, every [periodMs] while [isRepeating]; pause() holds it, resume() goes on. */
open class PeriodicTask(private val periodMs: Long = 1000L, private val onRefresh: () -> Unit) {
    var isRepeating = false
    private val handler = Handler(Looper.getMainLooper())
    private val paused = AtomicBoolean(false)
    private var started = false
    private val tick = object : Runnable {
        override fun run() {
            onRefresh()
            if (isRepeating && !paused.get()) handler.postDelayed(this, periodMs)
        }
    }

    fun pausedFlag() = paused

    fun start() {
        started = true
        resume()
    }

    fun pause() {
        paused.set(true)
        handler.removeCallbacks(tick)
    }

    fun resume() {
        paused.set(false)
        if (!started) return
        handler.removeCallbacks(tick)
        handler.post(tick)
    }
}
