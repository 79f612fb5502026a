/*
 * Tracks whether a live broadcast is running and for how long, exposing both as LiveData. Group
 * system messages "1" and "3", registered in onAdded, switch the state on and off through
 * changeBroadcastingState, which ignores repeats, posts the new state and starts or stops a
 * one-second RxJava timer that posts elapsed milliseconds. The activity lifecycle pauses the timer
 * on stop and resumes it on start, keeping the original start time.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import app.galmenix.scene.imController

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveContext

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.dialog.showModal
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.common.endLive
import app.galmenix.scene.DefaultLiveModule
import com.valvoza.teacher.ui.galmenix.common.utils.currentTimeMillis
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveStateController() : BaseLiveComponent(), DefaultLifecycleObserver {

    /**
     * Starts false, so isBroadcasting is false until a start message arrives.
     */
    private val _broadcastingState = MutableLiveData(false)

    /**
     * 开播时长毫秒值
     */
    val startBroadcastingTimeMillis = MutableLiveData(0L)
    private var broadcastingTimer: Disposable? = null // 开播计时器
    /**
     * Starts at -1, so a timer tick before any start stops the timer instead of posting.
     */
    private var startBroadcastingTime = -1L // 开播时间，不大于 0 时计时器停止

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        val imController = liveContext.imController
        imController.handleGroupSystemMessage(*arrayOf("1")) { onStartLive() }
        imController.handleGroupSystemMessage(*arrayOf("3")) { onConsoleEndLive() }
        liveContext.activity?.lifecycle?.addObserver(this)

    }

    /**
     * 开播
     */
    private fun onStartLive() {
        changeBroadcastingState(true)
    }

    /**
     * 控制台退播
     */
    private fun onConsoleEndLive() {
        changeBroadcastingState(false)
        // The state is already changed here; only the dialog is skipped when a DefaultLiveModule
        // component is present.
        if (liveContext.hasComponent(DefaultLiveModule::class)) return

        XEDialog.showModal(
            liveContext.activity,
            "直播已结束",
            "当前直播已被他人结束，如有疑问请联系管理员",
            "确认"
        ) { liveContext.endLive() }
    }

    /**
     * 开播计时器
     */
    private fun startBroadcastingTimer(resetTime: Boolean) {
        if (resetTime) {
            // Resuming passes false, so the elapsed time still counts from the first start,
            // including time spent stopped.
            startBroadcastingTime = currentTimeMillis()
        }

        broadcastingTimer?.dispose()
        // The first tick fires at once; interval emits off the main thread, hence postValue.
        broadcastingTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribe {
                val broadcastingTime = currentTimeMillis() - startBroadcastingTime
                // With a start of 1000 and a current time of 4500, this posts 3500; a start of 0
                // or less, or a clock behind the start, disposes the timer without resetting.
                if (startBroadcastingTime > 0 && broadcastingTime >= 0) {
                    startBroadcastingTimeMillis.postValue(broadcastingTime)
                } else {
                    stopBroadcastingTimer(false)
                }
            }
    }

    /**
     * 关闭开播计时器
     */
    private fun stopBroadcastingTimer(resetTime: Boolean) {
        broadcastingTimer?.dispose()
        if (resetTime) {
            startBroadcastingTime = 0L
            startBroadcastingTimeMillis.postValue(0L)
        }
    }

    /**
     * 改变直播状态
     */
    fun changeBroadcastingState(isBroadcasting: Boolean) {
        // Compares against the last applied value, so repeated start or end messages do nothing.
        if (this.isBroadcasting == isBroadcasting) return
        _broadcastingState.postValue(isBroadcasting)
        if (isBroadcasting) {
            startBroadcastingTimer(true)
        } else {
            stopBroadcastingTimer(true)
        }
    }

    /**
     * 获取直播状态
     */
    /** The pusher scenes' name for [broadcastingState]. */
    val startState: LiveData<Boolean> get() = broadcastingState

    val broadcastingState: LiveData<Boolean>
        get() = _broadcastingState

    fun isLive(): Boolean = isBroadcasting

    fun stateData(): LiveData<Boolean> = broadcastingState

    /**
     * 本地是否直播中
     */
    val isBroadcasting: Boolean
        get() = _broadcastingState.value == true

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (isBroadcasting) {
            startBroadcastingTimer(false)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Only disposes; the start time is kept for onStart to resume from.
        stopBroadcastingTimer(false)
    }
}
