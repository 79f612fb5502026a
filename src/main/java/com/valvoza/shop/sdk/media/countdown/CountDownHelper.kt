/*
 * Runs a sleep timer for audio playback as a process-wide singleton. chooseCountDown matches the
 * chosen label against localized strings, turns it into a duration in milliseconds and calls
 * startCountDown, which records a state code and hands the duration and ExoPlayer to
 * CountDownTimerTool. getCountText reads the tool's remaining time back as mm:ss. Closing resets
 * the state, stops the tool and removes the close runnable from the main-thread Handler.
 */
package com.valvoza.shop.sdk.media.countdown

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.valvoza.shop.sdk.media.R
import com.valvoza.shop.sdk.media.audio.model.CountdownBean
import ui.getString

/**
 * 类说明 定时
 */

object CountDownHelper {

    // 定时结束后暂停播放的时间
    private var mCurrentTime = -1

    const val COUNT_DOWN_STATE_CLOSE = 1
    const val COUNT_DOWN_STATE_CURRENT = 2
    const val COUNT_DOWN_10 = 3
    const val COUNT_DOWN_20 = 4
    const val COUNT_DOWN_30 = 5
    const val COUNT_DOWN_60 = 6

    /**
     * Holds one of the COUNT_DOWN_* codes and starts as closed.
     */
    var mCurrentState = COUNT_DOWN_STATE_CLOSE

    private const val COUNT_DOWN_DURATION_10 = 10// 选择10分钟
    private const val COUNT_DOWN_DURATION_20 = 20// 选择20分钟
    private const val COUNT_DOWN_DURATION_30 = 30// 选择30分钟
    private const val COUNT_DOWN_DURATION_60 = 60// 选择60分钟

    private  val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val mCountDownTimerTool :CountDownTimerTool by lazy {  CountDownTimerTool() }

    fun getCountText(): String {
        return getCountText(mCountDownTimerTool.getRemainingTime())
    }

    private fun formatString(unit: Long): String {
        if (unit < 10) {
            return "0$unit"
        }
        return unit.toString()
    }

    private fun getCountText(timeMilliS: Long): String {
        var mMinute: Long
        var mSecond: Long

        if (timeMilliS < 0) {
            return ""
        }

        // For example, 125000 ms gives minute 2 and second 125000 % 120000 / 1000 = 5, so the text
        // is "02:05". Below one minute, the seconds come straight from the milliseconds.
        mMinute = timeMilliS / 60000
        if (mMinute <= 0) {
            mSecond = timeMilliS / 1000
        } else {
            mSecond = timeMilliS % (mMinute * 60 * 1000) / 1000
        }

        return String.format("%s:%s", formatString(mMinute),
                formatString(mSecond))
    }

    //设置定时器的选择
    private fun setSelectedPosition(countDownMs: Int) {
        // Matches the duration in milliseconds, so 600000 maps to COUNT_DOWN_10. Any other value,
        // such as a lesson length, maps to COUNT_DOWN_STATE_CURRENT, and a lesson exactly 10
        // minutes long is also reported as COUNT_DOWN_10.
        when (countDownMs) {

            COUNT_DOWN_DURATION_10 * 60 * 1000 -> {
                mCurrentState = COUNT_DOWN_10
            }

            COUNT_DOWN_DURATION_20 * 60 * 1000 -> {
                mCurrentState = COUNT_DOWN_20
            }

            COUNT_DOWN_DURATION_30 * 60 * 1000 -> {
                mCurrentState = COUNT_DOWN_30
            }

            COUNT_DOWN_DURATION_60 * 60 * 1000 -> {
                mCurrentState = COUNT_DOWN_60
            }

            else -> {
                mCurrentState = COUNT_DOWN_STATE_CURRENT
            }
        }
    }


    /**
     * 当前倒计时的回调
     */
    var mCountDownCallBack: CountDownTimerTool.CountDownCallBack? = null


    /**
     * 开始音频定时关闭任务
     */
    private fun startCountDown(duration: Int, exoPlayer: ExoPlayer) {

        setSelectedPosition(duration)

        mCurrentTime = duration

        mCountDownTimerTool.start(duration, exoPlayer)

        // Removes any pending close runnable so that it cannot stop the new countdown.
        cancelCloseAudioPlayRunnable()
    }


    /** * 定时选择  */
    fun chooseCountDown(countdownBean: CountdownBean, mExoPlayer: ExoPlayer) {
        // Labels are compared with localized strings, so a label that matches none of them changes
        // nothing.
        val countdownModel = countdownBean.countdownValue

        if (countdownModel == getString(R.string.sdkui_countdown_close)) {//关闭定时
            closeCountDownTimer()
        } else if (countdownModel == getString(R.string.sdkui_countdown_finish_current)) {//本节课
            startCountDown(countdownBean.countdownDuration, mExoPlayer)
        } else if (countdownModel == getString(R.string.sdkui_countdown_min10)) {
            startCountDown(COUNT_DOWN_DURATION_10 * 60 * 1000, mExoPlayer)
        } else if (countdownModel == getString(R.string.sdkui_countdown_min20)) {
            startCountDown(COUNT_DOWN_DURATION_20 * 60 * 1000, mExoPlayer)
        } else if (countdownModel == getString(R.string.sdkui_countdown_min30)) {
            startCountDown(COUNT_DOWN_DURATION_30 * 60 * 1000, mExoPlayer)
        } else if (countdownModel == getString(R.string.sdkui_countdown_min60)) {
            startCountDown(COUNT_DOWN_DURATION_60 * 60 * 1000, mExoPlayer)
        }
    }

    private fun closeCountDownTimer() {
        mCurrentState = COUNT_DOWN_STATE_CLOSE
        mCountDownTimerTool.stop()
        cancelCloseAudioPlayRunnable()
    }

    private fun cancelCloseAudioPlayRunnable() {
        mHandler.removeCallbacks(mCloseAudioPlayRunnable)
    }

    fun onViewDestroy(){
        // Drops the callback so that the singleton no longer holds it after the view is gone.
        mCountDownCallBack = null
    }

    /**
     * 音频播放定时关闭任务
     */
    private val mCloseAudioPlayRunnable = Runnable {
        // Exceptions thrown while closing are printed and not rethrown.
        try {
            closeCountDownTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
