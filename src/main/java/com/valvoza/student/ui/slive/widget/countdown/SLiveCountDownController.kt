/*
 * Drives a CountDownTimer from a number of seconds, showing the whole seconds left on the view and
 * passing each tick and the end to the listener; a new update or the owner's ON_DESTROY cancels
 * the running timer.
 */
package com.valvoza.student.ui.slive.widget.countdown

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.touch.countdown.CountDownListener

/** Counts the seconds left to the live's start down on the view, and tells the listener each second and at the end. */
class SLiveCountDownController(
    owner: LifecycleOwner,
    private val view: SLiveCountDownView,
    private val listener: CountDownListener
) {
    private var timer: CountDownTimer? = null

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) stop()
        })
    }

    fun update(seconds: Long) {
        // Cancelling first keeps a single timer running when update is called again.
        stop()
        view.update(seconds)
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction: 2,500 ms left shows 2.
                view.update(millisUntilFinished / 1000)
                listener.onCountDownTick(millisUntilFinished, 1000)
            }

            override fun onFinish() {
                view.update(0)
                listener.onCountDownEnd()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
