package com.valvoza.shop.sdk.media.countdown

import android.os.CountDownTimer
import com.google.android.exoplayer2.ExoPlayer

/** Counts a timed close down and pauses the player when it ends; CountDownHelper's callback hears each tick. */
class CountDownTimerTool {

    interface CountDownCallBack {
        fun onTick(remainingMs: Long)
        fun onFinish()
    }

    private var timer: CountDownTimer? = null
    private var remainingMs = -1L

    /** The time left in ms, or -1 when no countdown runs. */
    fun getRemainingTime(): Long = remainingMs

    fun start(durationMs: Int, player: ExoPlayer) {
        stop()
        remainingMs = durationMs.toLong()
        timer = object : CountDownTimer(durationMs.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMs = millisUntilFinished
                CountDownHelper.mCountDownCallBack?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                remainingMs = -1
                player.pause()
                CountDownHelper.mCurrentState = CountDownHelper.COUNT_DOWN_STATE_CLOSE
                CountDownHelper.mCountDownCallBack?.onFinish()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
        remainingMs = -1
    }
}
