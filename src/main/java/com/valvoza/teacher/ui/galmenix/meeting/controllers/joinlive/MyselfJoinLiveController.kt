/*
 * Tracks the local user's join-live (on-stage) state in a meeting and drives it from two sides:
 * incoming meeting IM commands registered in onAdded, and public actions the user triggers, such
 * as requesting, accepting, refusing or quitting. Every transition ends in a postValue on the
 * shared state LiveData, and onStageState is derived from that state. Invitations and requests
 * carry a 30-second deadline scheduled on a main-looper Handler. Each matching stop method resets
 * the stored deadline to -1 and removes the runnable, so every accept, refuse or cancel path stops
 * its timer to keep a later timeout from resetting the state.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.live.meeting.components.myUserId

import app.live.meeting.components.meetingIMController

import app.galmenix.scene.requireActivity

import app.galmenix.scene.liveComponent

import app.galmenix.plugin.context.LiveContext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.json.asBooleanOrNull
import app.ext2.toastText
import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.common.launchIO
import com.valvoza.teacher.ui.galmenix.common.launchIOCatching
import com.valvoza.teacher.ui.galmenix.common.utils.currentTimeMillis
import app.log.logError
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.MeetingJoinLiveDialogController
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.guestLiveConfig
import app.live.meeting.components.meetingController
import app.live.meeting.components.meetingTeacherList
import live.meeting.join.canJoinLive
import live.meeting.signal.JoinLiveSignals.parseDataObject
import app.galmenix.meeting.teacherlist.ConnectState as TeacherState

class MyselfJoinLiveController : BaseLiveComponent() {
    /**
     * Holds the stage state for this component. It is written with postValue from IO coroutines
     * and handler runnables, so readers of value may briefly see the previous state.
     */
    val state = MutableLiveData<TeacherState>(TeacherState.NotLinked)
    /**
     * A value of -1 means no timer is running. The invite and request deadlines are also passed
     * into the InviteLinking and ApplyLinking states, so they must be set before those states are
     * posted.
     */
    private var inviteTimeoutUpTimeMillis = -1L
    private var requestTimeoutUpTimeMillis = -1L
    private var onStageStartUpTimeMillis = -1L
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * True only for Linking; Connecting, Disconnecting and the pending invite or request states
     * all map to false.
     */
    val onStageState: LiveData<Boolean> = state.map { it is TeacherState.Linking }

    /**
     * Fires when an invitation is neither accepted nor refused before its deadline;
     * stopInvitingTimeoutTimer removes it.
     */
    private val onInviteTimeout = Runnable {
        toastText("连麦邀请超时，已自动忽略")
        state.postValue(TeacherState.NotLinked)
    }
    private val onRequestTimeout = Runnable {
        toastText("主讲人未处理你的连麦申请")
        state.postValue(TeacherState.NotLinked)
    }

    override fun onAdded(liveContext: LiveContext) {
        liveContext.meetingIMController()?.apply {
            handle("inviteJoinLive") {
                handleInviteJoinLive()
            }
            handle("cancelInvite") {
                handleCancelInviteJoinLive()
            }
            handle("agreeOthersJoinLive") {
                handleAgreeRequestJoinLive()
            }
            handle("refuseOthersJoinLive") {
                handleRefuseRequestJoinLive()
            }
            handle("inviteQuitLive") {
                handleInviteQuitLive()
            }
            handle("switchOthersMic") {
                // A missing or non-boolean micOn field yields null, which the comparison with true
                // treats as turning the mic off.
                parseDataObject(it)?.get("micOn")?.asBooleanOrNull().let {
                    handleSwitchOthersMic(it == true)
                }
            }
        }
        liveContext.requireActivity().apply {
            // Observed with the activity as lifecycle owner. Any false emission resets the state
            // to NotLinked and clears the on-stage start time, whatever the current state is.
            liveContext.meetingTeacherList().joinLiveState().observe(this) {
                if (!it) {
                    onHostQuitLive()
                }
            }
        }
    }

    private fun handleInviteJoinLive() {
        // The dialog is shown through the handler so it runs on the main looper, while the timer
        // and state update below run at once.
        handler.post {
            liveContext.getComponent(MeetingJoinLiveDialogController::class)?.show()
        }
        // The timer starts before the state is posted so that InviteLinking carries the fresh
        // deadline instead of -1.
        startInvitingTimeoutTimer()
        state.postValue(TeacherState.InviteLinking(inviteTimeoutUpTimeMillis))
    }

    private fun handleCancelInviteJoinLive() {
        stopInvitingTimeoutTimer()
        toastText("主讲人取消连麦邀请")
        state.postValue(TeacherState.NotLinked)
    }

    /**
     * Called when the host accepts our request. The request timer is stopped only in the success
     * branch; the failure path resets the state through onJoinLiveFailure.
     */
    fun handleAgreeRequestJoinLive() {
        liveContext.launchIO {
            runCatching {
                liveContext.meetingController().joinLive()
            }.onSuccess {
                stopRequestingCountDownTimer()
                onJoinLiveSuccess()
            }.onFailure {
                logError(it)
                onJoinLiveFailure()
            }
        }
    }

    fun handleRefuseRequestJoinLive() {
        liveContext.launchIO {
            stopRequestingCountDownTimer()
            toastText("主讲人已拒绝你的连麦申请")
            state.postValue(TeacherState.NotLinked)
        }
    }

    private fun handleInviteQuitLive() {
        liveContext.launchIOCatching {
            toastText("主讲人已结束你的连麦")
            // The guest config is reset before the state goes to NotLinked, the same order
            // quitLive uses on success.
            liveContext.guestLiveConfig.reset()
            state.postValue(TeacherState.NotLinked)
        }
    }

    private fun handleSwitchOthersMic(micOn: Boolean) {
        // fromHost is true, so the toast names the host as the one who switched the mic.
        switchMyMic(micOn, true)
    }

    private fun onJoinLiveFailure() {
        state.postValue(TeacherState.NotLinked)
        stopOnStageTimer()
    }

    private fun onHostQuitLive() {
        state.postValue(TeacherState.NotLinked)
        stopOnStageTimer()
    }

    private fun onJoinLiveSuccess() {
        toastText("已连麦")
        state.postValue(TeacherState.Linking(currentTimeMillis()))
        startOnStageTimer()
    }

    private fun startInvitingTimeoutTimer() {
        // Stopping first removes any earlier invite runnable, so repeated invitations leave only
        // one timeout pending.
        stopInvitingTimeoutTimer()
        inviteTimeoutUpTimeMillis = currentTimeMillis() + 30000L
        handler.postAtTime(onInviteTimeout, inviteTimeoutUpTimeMillis)
    }

    /**
     * Only the start time is recorded; no runnable is scheduled, so stopOnStageTimer just resets
     * it to -1.
     */
    private fun startOnStageTimer() {
        onStageStartUpTimeMillis = currentTimeMillis()
    }

    private fun startRequestingCountDownTimer() {
        // Stopping first removes any earlier request runnable, so repeated requests leave only one
        // timeout pending.
        stopRequestingCountDownTimer()
        requestTimeoutUpTimeMillis =
            currentTimeMillis() + 30000L
        handler.postAtTime(onRequestTimeout, requestTimeoutUpTimeMillis)
    }

    private fun stopInvitingTimeoutTimer() {
        inviteTimeoutUpTimeMillis = -1
        handler.removeCallbacks(onInviteTimeout)
    }

    private fun stopOnStageTimer() {
        onStageStartUpTimeMillis = -1
    }

    private fun stopRequestingCountDownTimer() {
        requestTimeoutUpTimeMillis = -1
        handler.removeCallbacks(onRequestTimeout)
    }

    /* ------------------------------------ 我主动调用的方法 ------------------------------------- */

    fun requestJoinLive() {
        liveContext.launchIO {
            // Returns without changing the state when canJoinLive is false.
            if (!liveContext.canJoinLive()) {
                return@launchIO
            }
            runCatching {
                liveContext.meetingIMController()?.sendMeetingMessage(
                    "requestJoinLive", liveContext.myUserId()
                )
            }.onSuccess {
                // The timer starts before ApplyLinking is posted so that state carries the new
                // deadline.
                startRequestingCountDownTimer()
                toastText("等待主讲人同意申请")
                state.postValue(TeacherState.ApplyLinking(requestTimeoutUpTimeMillis))
            }.onFailure {
                logError(it)
            }
        }
    }

    fun agreeInviteJoinLive() {
        liveContext.launchIO {
            if (!liveContext.canJoinLive()) {
                return@launchIO
            }
            // The invite timer is stopped before the calls below so the timeout cannot fire while
            // joining. Meanwhile the state shows Connecting.
            stopInvitingTimeoutTimer()
            state.postValue(TeacherState.Connecting)
            runCatching {
                // The agree message is sent first. If it throws, joinLive is skipped and the
                // failure path resets the state to NotLinked.
                liveContext.meetingIMController()?.sendMeetingMessage(
                    "agreeJoinLive", liveContext.myUserId()
                )
                liveContext.meetingController().joinLive()
            }.onSuccess {
                onJoinLiveSuccess()
            }.onFailure {
                logError(it)
                onJoinLiveFailure()
            }
        }
    }

    fun cancelRequestJoinLive() {
        liveContext.launchIO {
            runCatching {
                liveContext.meetingIMController()?.sendMeetingMessage(
                    "applyCanceled", liveContext.myUserId()
                )
            }.onSuccess {
                stopRequestingCountDownTimer()
                toastText("已取消连麦申请")
                state.postValue(TeacherState.NotLinked)
            }.onFailure {
                logError(it)
            }
        }
    }

    fun refuseInviteJoinLive() {
        liveContext.launchIO {
            runCatching {
                liveContext.meetingIMController()?.sendMeetingMessage("refuseJoinLive")
            }.onSuccess {
                stopInvitingTimeoutTimer()
                toastText("已拒绝")
                state.postValue(TeacherState.NotLinked)
            }.onFailure {
                logError(it)
            }
        }
    }

    fun quitLive() {
        liveContext.launchIO {
            // The state is captured before Disconnecting is posted so a failed quit can restore
            // it; if value is null, NotLinked is used instead.
            val previousState = state.value
            state.postValue(TeacherState.Disconnecting)
            runCatching {
                liveContext.meetingController().quitLive()
            }.onSuccess {
                toastText("已结束连麦")
                liveContext.guestLiveConfig.reset()
                state.postValue(TeacherState.NotLinked)
                stopOnStageTimer()
            }.onFailure {
                logError(it)
                toastText("结束连麦失败")
                state.postValue(previousState ?: TeacherState.NotLinked)
            }
        }
    }

    /**
     * 开启/关闭本人的麦克风.
     */
    fun switchMyMic(micOn: Boolean, fromHost: Boolean) {
        // The toast and status update happen only when switchMic's result equals micOn, so a null
        // result or a mismatch does nothing further. For example, switchMic(true) returning true
        // shows the enabled toast and reports isMicOn = true.
        val isLog = liveContext.liveComponent?.switchMic(micOn)
        if (isLog == micOn) {
            fromHost.let {
                if (fromHost) {
                    toastText("主讲人${if (micOn) "开启了" else "关闭了"}你的麦克风")
                } else {
                    toastText("麦克风${if (micOn) "已开启" else "已关闭"}")
                }
            }
            // The meeting status update runs on the IO scope after the toast is shown.
            liveContext.launchIOCatching { liveContext.meetingController().updateMyStatus(isMicOn = micOn) }
        }
    }

    /* ------------------------------------------- 状态值 ----------------------------------------- */

    fun isInvitingJoinLive(): Boolean {
        // These checks read state.value, which does not yet reflect a postValue that has not been
        // dispatched to the main thread.
        return state.value is TeacherState.InviteLinking
    }

    fun isOffStage(): Boolean {
        return state.value is TeacherState.NotLinked
    }

    fun isOnStage(): Boolean {
        return state.value is TeacherState.Linking
    }

    fun isRequestingJoinLive(): Boolean {
        return state.value is TeacherState.ApplyLinking
    }
}
