/*
 * Drives a once-per-second on-screen clock for a live lesson. It shows a countdown to the start,
 * the overrun past the planned start, the elapsed lesson time, or the overrun past the planned
 * end. observe binds the container and registers for lifecycle callbacks. start sets the state and
 * seconds, cancels any ticker and calls run, which builds a main-thread Observable.interval for
 * that state. The single Disposable timerDispose is shared by all states and also marks a ticker
 * as running. Ticks can call start themselves: the countdown hands over to NoTeacher at zero, and
 * Content hands over to Delay once the room's stopTime has passed.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ui.getColor
import app.ext2.hide
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.BarUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.append
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LiveTimer : DefaultLifecycleObserver {
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var context: Context
    private lateinit var pushTimerContainer: ViewGroup
    private var timerDispose: Disposable? = null

    /**
     * Both views are looked up in the container on every access.
     */
    private val dotView get() = pushTimerContainer.findViewById<View>(R.id.timer_point)
    private val timeTextView get() = pushTimerContainer.findViewById<TextView>(R.id.time_desc)
    /**
     * Read from LivePresenter on every access, so checkDelayed compares against the current room's
     * stopTime.
     */
    val mRoomInfo: RoomInfo get() = LivePresenter.currentRoomInfo()

    @SuppressLint("SimpleDateFormat")
    fun getChinaTime(): String {
        // Formats the current instant as GMT+8 wall-clock time with the "yyyy-MM-dd HH:mm:ss"
        // pattern, which checkDelayed passes to TimeUtils along with stopTime.
        val timeZone = TimeZone.getTimeZone("GMT+8:00")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = timeZone
        return sdf.format(Date())
    }

    private var incrementNormalTime = 0L
    // 计时秒数，未开课时为倒计时
    private var elapsedTime = 0L
    private var state: LiveLoadingView.State = LiveLoadingView.State.Loading
    /**
     * Flipped on every Content and Delay tick so the dot blinks, visible one second and hidden the
     * next.
     */
    private var pointVisible = true

    /**
     * Must run before any other method, because the lateinit fields are only set here; the
     * container's context has to be a LifecycleOwner or the cast throws ClassCastException.
     */
    fun observe(pusherTime: ViewGroup) {
        pushTimerContainer = pusherTime
        lifecycleOwner = pusherTime.context as LifecycleOwner
        context = pusherTime.context
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Only cancels the ticker; state and elapsedTime are kept, so a later run continues from the
     * same count.
     */
    fun pause() {
        onPause(owner = this.lifecycleOwner)
    }

    fun stop() {
        pause()
    }

    /**
     * 更新计时器状态和计时器显示值
     * @param type 计时器显示状态
     * @param time 显示时间
     */
    fun start(type: LiveLoadingView.State, time: Long = 0L) {
        this.state = type
        elapsedTime = time

        // Clearing the handle lets run's guard pass; without it the old ticker would keep going in
        // the old state. When a tick calls start, this disposes that same subscription before its
        // replacement is built.
        timerDispose?.dispose()
        timerDispose = null
        run()
    }

    private fun checkDelayed() {
        val nowTime = getChinaTime()
        // diff is in seconds and is positive once now is past stopTime; elapsedTime is carried
        // into Delay, so the count keeps rising without reset.
        val diff = TimeUtils.getTimeSpan(nowTime, mRoomInfo.stopTime, 1000)
        if (diff > 0) {
            start(LiveLoadingView.State.Delay, time = elapsedTime)
        }
    }

    /**
     * Loading and any unlisted state only show the container; the other four start a ticker unless
     * one is live.
     */
    fun run() {
        // Every state shows the container; the ticking states fill it.
        pushTimerContainer.show()

        when (this.state) {
            LiveLoadingView.State.Loading -> {
                pushTimerContainer.show()
            }

            LiveLoadingView.State.NoStart -> {
                // A live ticker means this state is already running; returning keeps onResume or a
                // repeated run from starting a second interval.
                if (timerDispose != null) {
                    return
                }
                // doOnSubscribe stores the handle before the first emission, which comes at once
                // because the initial delay is 0.
                Observable.interval(0L, 1_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnSubscribe { timerDispose = it }
                    .doOnComplete {
                        pushTimerContainer.findViewById<View>(R.id.timer_point).hide()
                    }
                    .subscribe {
                        hideNavbar()
                        dotView.show()

                        // The count drops before it is shown: start(NoStart, 3) shows 2, then 1,
                        // and on the third tick reaches 0 and switches to NoTeacher, counting up
                        // from 0.
                        elapsedTime--
                        if (elapsedTime > 0L) {
                            timeTextView.text = formattedLessonTime(elapsedTime)
                        } else {
                            start(LiveLoadingView.State.NoTeacher)
                        }
                    }
            }

            LiveLoadingView.State.NoTeacher -> {
                if (timerDispose != null) {
                    return
                }
                Observable.interval(0L, 1_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnSubscribe { timerDispose = it }
                    .doOnComplete {
                        pushTimerContainer.findViewById<View>(R.id.timer_point).hide()
                    }
                    .subscribe {
                        hideNavbar()
                        dotView.show()

                        elapsedTime++
                        timeTextView.text = buildSpannedString {
                            append("已超过预设开课时间" + formattedTime(elapsedTime, true),
                                ForegroundColorSpan(getColor(R.color.appc_red_fb)))
                        }
                    }
            }

            LiveLoadingView.State.Content -> {
                if (timerDispose != null) {
                    return
                }
                Observable.interval(0L, 1_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnSubscribe { timerDispose = it }
                    .doOnComplete {
                        pushTimerContainer.findViewById<View>(R.id.timer_point).hide()
                    }
                    .subscribe {
                        dotView.setVisible(pointVisible)
                        pointVisible = !pointVisible

                        elapsedTime++
                        timeTextView.text = formattedTime(elapsedTime, true)
                        // Checked every tick, so the switch to Delay comes within about a second
                        // of stopTime passing.
                        checkDelayed()
                        hideNavbar()
                    }
            }

            LiveLoadingView.State.Delay -> {
                if (timerDispose != null) {
                    return
                }
                Observable.interval(0L, 1_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnSubscribe { timerDispose = it }
                    .doOnComplete {
                        pushTimerContainer.findViewById<View>(R.id.timer_point).hide()
                    }
                    .subscribe {
                        hideNavbar()
                        dotView.setVisible(pointVisible)
                        pointVisible = !pointVisible

                        elapsedTime++
                        timeTextView.text = buildSpannedString {
                            append(formattedTime(elapsedTime, true) + "已超过预设下课时间",
                                ForegroundColorSpan(getColor(R.color.appc_red_fb)))
                        }
                    }
            }

            else -> {
            }
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds: 90061 gives 1 day, 3661 left is 1
     * hour, 61 left is 1 minute 1 second, shown as padded numbers between labels.
     */
    private fun formattedLessonTime(time: Long): CharSequence {
        var time = time
        val days = time / 86400L
        time %= 86400L
        val hours = time / 3600L
        time %= 3600L
        val minutes = time / 60
        val seconds = time % 60L

        return buildSpannedString {
            append("距离开课", ForegroundColorSpan(getColor(R.color.white)))
            append(days.asTwoDigit(), ForegroundColorSpan(getColor(R.color.appc_blue_10)))
            append("天", ForegroundColorSpan(getColor(R.color.white)))
            append(hours.asTwoDigit(), ForegroundColorSpan(getColor(R.color.appc_blue_10)))
            append("小时", ForegroundColorSpan(getColor(R.color.white)))
            append(minutes.asTwoDigit(), ForegroundColorSpan(getColor(R.color.appc_blue_10)))
            append("分钟", ForegroundColorSpan(getColor(R.color.white)))
            append(seconds.asTwoDigit(), ForegroundColorSpan(getColor(R.color.appc_blue_10)))
            append("秒", ForegroundColorSpan(getColor(R.color.white)))
        }
    }

    /**
     * With keepHours false and under an hour, 125 gives "02:05"; otherwise 3725 gives "01:02:05".
     * Hours are not capped, so 360000 gives "100:00:00".
     */
    private fun formattedTime(time: Long, keepHours: Boolean = false): String {
        var time = time
        val hours = time / 3600L
        time %= 3600L
        val minutes = time / 60
        val seconds = time % 60L
        return if (!keepHours && hours == 0L) {
            "${minutes.asTwoDigit(addToBlank = false)}:${seconds.asTwoDigit(addToBlank = false)}"
        } else {
            "${hours.asTwoDigit(addToBlank = false)}:${minutes.asTwoDigit(addToBlank = false)}:${seconds.asTwoDigit(addToBlank = false)}"
        }
    }

    private fun hideNavbar() {
        // Any failure from BarUtils is swallowed, and nothing happens when the context is not an
        // Activity.
        runCatching {
            (context as? Activity)?.let {
                if (BarUtils.isNavBarVisible(it)) {
                    BarUtils.setNavBarVisibility(it, false)
                }
            }
        }
    }

    /**
     * Pads values below 10 with one leading zero, so 7 gives "07" and 123 stays "123"; by default
     * the result is wrapped in spaces for the countdown labels.
     */
    fun Long.asTwoDigit(addToBlank: Boolean = true): String {
        val string = StringBuilder()
        if (this < 10) {
            string.append("0")
        }
        string.append(this.toString())
        return if (addToBlank) " $string " else string.toString()
    }

    override fun onResume(owner: LifecycleOwner) {
        // onPause has cleared the handle, so this starts a fresh ticker in the saved state from
        // the saved elapsedTime.
        run()
    }

    override fun onPause(owner: LifecycleOwner) {
        timerDispose?.dispose()
        timerDispose = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only unregisters the observer; the ticker itself is cancelled in onPause.
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
