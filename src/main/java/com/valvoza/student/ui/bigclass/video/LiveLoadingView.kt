/*
 * Drives a live-class waiting screen. create inflates the layout, wires its button to the listener
 * and builds a main-looper Handler that feeds State messages back into onStateChange. Each
 * onStateChange cancels both timers. For Prepared or LiveStop it then shows a per-second
 * day/hour/minute/second countdown and schedules a switch to TeacherPrepareLong after 180 seconds;
 * other states hide the countdown. When the countdown passes zero the screen moves to NoTeacher,
 * and release stops both timers.
 */
package com.valvoza.student.ui.bigclass.video

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.student.ui.bigclass.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class LiveLoadingView {
    private lateinit var mView: View
    private var mCountdownDisposable: Disposable? = null
    private var mWaitingDisposable: Disposable? = null
    private var mrefreshRunnable: Runnable? = null
    private lateinit var mHandler: Handler
    /**
     * Must be set through onVersificationCode before the button is tapped; a tap while it is unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: ((liveLoadingView: LiveLoadingView) -> Unit)
    /**
     * Message code the Handler routes to onStateChange.
     */
    private val CHANGE_STATE = 0x10010

    // Invoked on each countdown tick while more than 1800 seconds remain
    private var mLongWaitListener: (() -> Unit)? = null


    fun getView() = mView


    fun onVersificationCode(listener: (liveLoadingView: LiveLoadingView) -> Unit) {
        this.mListener = listener
    }



    /**
     * value is the number of seconds the countdown starts from; TeacherPrepareLong carries the
     * same number forward.
     */
    sealed class State(open val value: Int) {
        data class Prepared(override val value: Int) : State(value)
        data class NoTeacher(override val value: Int) : State(value)
        data class TeacherPrepareLong(override val value: Int) : State(value)
        data class LiveStop(override val value: Int) : State(value)
    }


    fun create(targetView: View, parent: ViewGroup) {
        mView = LayoutInflater.from(targetView.context)
            .inflate(R.layout.layout_living_loading, parent, false)
        // Stops timers left from an earlier create before the new view is used.
        mWaitingDisposable?.dispose()
        mCountdownDisposable?.dispose()
        mView.findViewById<TextView>(R.id.tv_btn).setOnClickListener {
            mListener.invoke(this)
        }
        // Returning true marks every message as handled; only CHANGE_STATE messages carrying a
        // State change anything.
        mHandler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                CHANGE_STATE -> {
                    if (it.obj is State) {
                        onStateChange(it.obj as State)
                    }
                }
            }
            true
        }
    }



    fun onStateChange(state: State) {
        // Cancelling first makes each call replace, not stack, the timers. The TeacherPrepareLong
        // posted after 180 seconds also cancels both intervals, so that switch happens at most
        // once per Prepared or LiveStop.
        mWaitingDisposable?.dispose()
        mCountdownDisposable?.dispose()

        when (state) {
            is State.Prepared -> {
                // With no scheduler given, interval ticks on RxJava's computation scheduler, so
                // the change is posted through mHandler to run on the main looper.
                mWaitingDisposable = Observable.interval(180,  TimeUnit.SECONDS)
                    .subscribe({
                        mHandler.sendMessage(mHandler.obtainMessage().apply {
                            this.what = CHANGE_STATE
                            this.obj = State.TeacherPrepareLong(state.value)
                        })

                    }, {
                        LiveLog.addExceptionLog("LiveLoadingView", "onStateChange", it)
                    })
            }

            is State.LiveStop -> {
                mWaitingDisposable = Observable.interval(180,  TimeUnit.SECONDS)
                    .subscribe({
                        mHandler.sendMessage(mHandler.obtainMessage().apply {
                            this.what = CHANGE_STATE
                            this.obj = State.TeacherPrepareLong(state.value)
                        })

                    }, {
                        LiveLog.addExceptionLog("LiveLoadingView", "onStateChange", it)
                    })
            }

            is State.NoTeacher -> {

            }

            is State.TeacherPrepareLong -> {

            }
        }

        when (state) {
            is State.Prepared, is State.LiveStop -> {
                mView.findViewById<ConstraintLayout>(R.id.count_down_container).visibility =
                    View.VISIBLE

                // A mutable long box lets the subscriber lambda keep counting down across ticks.
                val ref = Ref.LongRef()
                ref.element = state.value.toLong()
                mCountdownDisposable =
                    Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The first tick comes one second after subscribing and already
                                // shows value − 1. Example: value 90061 first shows 90060 seconds,
                                // which is 1 day, 1 hour, 1 minute and 0 seconds, rendered 01 01
                                // 01 00.
                                ref.element -= 1
                                if (ref.element >= 0L) {
                                    mView.findViewById<TextView>(R.id.time_day)
                                        .setText(formatTime(ref.element / (3600 * 24)))
                                    mView.findViewById<TextView>(R.id.time_hour)
                                        .setText(formatTime(ref.element % (3600 * 24) / 3600))
                                    mView.findViewById<TextView>(R.id.time_min)
                                        .setText(formatTime(ref.element % (3600 * 24) % 3600 / 60))
                                    mView.findViewById<TextView>(R.id.time_sec)
                                        .setText(
                                            formatTime(
                                                ref.element % (3600 * 24) % 3600 % 60))
                                    if (ref.element > 1800) {
                                        mLongWaitListener?.invoke()
                                    }
                                }else {
                                    // Below zero the screen switches to NoTeacher, which disposes
                                    // this countdown and hides the container.
                                    onStateChange(State.NoTeacher(0))
                                    mWaitingDisposable?.dispose()
                                }
                            },
                            {
                                LiveLog.addExceptionLog("LiveLoadingView",
                                    "onStateChange状态恢复异常",
                                    it)
                            }
                        )

            }
            else -> {
                mView.findViewById<ConstraintLayout>(R.id.count_down_container).visibility =
                    View.GONE
            }
        }
    }



    /**
     * Pads to two digits: 7 becomes 07, and 23 stays 23.
     */
    fun formatTime(time: Long): String {
        return if (time < 10) {
            "0$time"
        } else {
            "$time"
        }
    }


    /**
     * Disposes both intervals so neither keeps ticking after the screen is gone.
     */
    fun release() {
        mCountdownDisposable?.dispose()
        mWaitingDisposable?.dispose()
        if (mrefreshRunnable != null) {
            mHandler?.removeCallbacks(mrefreshRunnable!!)
        }
    }



}
