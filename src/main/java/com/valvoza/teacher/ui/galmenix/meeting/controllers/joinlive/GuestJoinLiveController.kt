/*
 * Drives a meeting guest through joining the live stream, either by accepting the presenter's
 * invite or by applying on their own, and publishes the current step as a TeacherListState in
 * LiveData. Presenter decisions arrive as IM messages registered in onAdded, and the guest's own
 * choices come through the public methods. Both paths call joinLive or quitLive on the meeting
 * controller where needed and then post a new state. Invites and applications each carry a
 * 30-second deadline, backed by a main-looper Runnable that returns the state to Idle unless it is
 * cancelled first. Whenever the meeting live event reports false, all timers and state are reset.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingIMController

import app.galmenix.scene.liveComponent

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.ext2.toast
import com.valvoza.base.tools.json.getBooleanValue
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.launch
import com.valvoza.teacher.ui.galmenix.common.launchOnMain
import com.valvoza.teacher.ui.galmenix.common.components.currentUserId
import com.valvoza.teacher.ui.galmenix.common.components.lifecycleOwner
import app.log.logError
import com.valvoza.teacher.ui.galmenix.common.utils.timeMillis
import app.live.meeting.components.meetingController
import com.valvoza.teacher.ui.galmenix.meeting.components.meetingLiveController
import app.json.toJsonObject
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.MeetingJoinLiveDialogController
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.guestLiveConfigController
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState.Connecting
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState.Idle
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState.Inviting
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState.Joined
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState.Quitting
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.TeacherListState.Requesting

class GuestJoinLiveController : BaseLiveComponent() {
    /**
     * Starts as Idle and is written only through postValue, so updates from any thread are applied
     * later on the main thread and reads of value may briefly lag.
     */
    val state: MutableLiveData<TeacherListState> = MutableLiveData(Idle)
    /**
     * Absolute deadline timestamps, set to -1 while no timeout is pending.
     */
    private var inviteDeadline = -1L
    private var requestDeadline = -1L
    private var joinedTime = -1L
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A view for observers that only need to know whether the guest is linked in; it is true only
     * for Joined.
     */
    val joined: LiveData<Boolean> = Transformations.map(state) { it is Joined }
    /**
     * Kept as fields so that removeCallbacks can find the same instance that postAtTime queued.
     */
    private val inviteTimeoutTask = Runnable { onInviteTimeout() }
    private val requestTimeoutTask = Runnable { onRequestTimeout() }

    /**
     * The handlers registered here are the only way presenter messages reach this class; if there
     * is no IM controller, none are registered.
     */
    override fun onAdded(liveContext: LiveContext) {
        liveContext.meetingIMController()?.let {
            it.registerMyMessageHandler("inviteJoinLive") { onInviteReceived() }
            it.registerMyMessageHandler("cancelInvite") { onInviteCancelled() }
            it.registerMyMessageHandler("agreeOthersJoinLive") { handleAgreeRequestJoinLive() }
            it.registerMyMessageHandler("refuseOthersJoinLive") { handleRefuseRequestJoinLive() }
            it.registerMyMessageHandler("inviteQuitLive") { handleInviteQuitLive() }
            // A missing or unreadable micOn field compares unequal to true, so it is treated as
            // turning the mic off.
            it.registerMyMessageHandler("switchOthersMic") { message ->
                applyMicState(message.toJsonObject()?.get("micOn")?.getBooleanValue() == true)
            }
        }
        liveContext.meetingLiveController().handleMeetingLiveEvent.observe(liveContext.lifecycleOwner()) {
            // Only an explicit false resets the flow; null or true leave it untouched.
            if (it == false) {
                resetInviteState()
            }
        }
    }

    /**
     * The presenter ended the link, so the guest config is reset before the state returns to Idle.
     */
    private fun handleInviteQuitLive() {
        liveContext.launchOnMain {
            "主讲人已结束你的连麦".toast()
            liveContext.guestLiveConfigController().reset()
            state.postValue(Idle)
        }
    }

    private fun onInviteReceived() {
        // Dismissal is posted to the main looper so that the dialog is touched on the main thread,
        // whatever thread delivers the message.
        handler.post { dismissJoinLiveDialog() }
        // This must run before the state is posted so that Inviting carries the fresh deadline;
        // for example, timeMillis 1000 gives Inviting(31000). A repeated invite replaces the
        // earlier timer.
        startInviteTimeout()
        state.postValue(Inviting(inviteDeadline))
    }

    /**
     * 受邀被主讲人取消了
     */
    private fun onInviteCancelled() {
        cancelInviteTimeout()
        "主讲人取消连麦邀请".toast()
        state.postValue(Idle)
    }

    /**
     * 处理同意连麦邀请
     */
    fun agreeInviteJoinLive() {
        liveContext.launch {
            // The timer is cancelled first so it cannot fire during the connect and throw the
            // state back to Idle in the middle of joining.
            cancelInviteTimeout()
            state.postValue(Connecting)
            // If either the agree message or joinLive throws, control lands in onFailure, which
            // returns the state to Idle.
            runCatching {
                liveContext.meetingIMController()?.let {
                    it.sendMessage("agreeJoinLive", liveContext.currentUserId())
                }
                liveContext.meetingController().joinLive()
            }.onSuccess {
                onJoinLiveConnected()
            }.onFailure {
                it.logError()
                onInviteFailed()
            }
        }
    }

    /**
     * 处理拒绝连麦邀请
     */
    fun refuseInviteJoinLive() {
        liveContext.launch {
            runCatching {
                liveContext.meetingIMController()?.sendMessage("refuseJoinLive")
            }.onSuccess {
                // Only a successful send clears the timer; if sending fails, the guest stays in
                // Inviting and the timeout still fires later.
                cancelInviteTimeout()
                "已拒绝".toast()
                state.postValue(Idle)
            }.onFailure { it.logError() }
        }
    }

    fun cancelRequestJoinLive() {
        liveContext.launch {
            runCatching {
                liveContext.meetingIMController()?.let {
                    it.sendMessage("applyCanceled", liveContext.currentUserId())
                }
            }.onSuccess {
                // As with refusing, a failed send leaves the Requesting state and its timer in
                // place.
                cancelRequestTimeout()
                "已取消连麦申请".toast()
                state.postValue(Idle)
            }.onFailure { it.logError() }
        }
    }

    /**
     * 嘉宾主动发出连麦申请
     */
    fun requestJoinLive() {
        liveContext.launch {
            runCatching {
                liveContext.meetingIMController()?.let {
                    it.sendMessage("requestJoinLive", liveContext.currentUserId())
                }
            }.onSuccess {
                // The timer starts only after the application has been sent, so a failed send
                // leaves the state unchanged.
                startRequestTimeout()
                "等待主讲人接受申请".toast()
                state.postValue(Requesting(requestDeadline))
            }.onFailure {
                it.logError()
            }
        }
    }

    /**
     * 处理同意连麦申请
     */
    fun handleAgreeRequestJoinLive() {
        liveContext.launch {
            runCatching {
                liveContext.meetingController().joinLive()
            }.onSuccess {
                // The request timer is cleared only once joinLive has succeeded after the
                // presenter agreed.
                cancelRequestTimeout()
                onJoinLiveConnected()
            }.onFailure { t ->
                t.logError()
                onInviteFailed()
            }
        }
    }

    /**
     * 处理拒绝连麦申请
     */
    fun handleRefuseRequestJoinLive() {
        liveContext.launch {
            cancelRequestTimeout()
            "主讲人已拒绝你的连麦申请".toast()
            state.postValue(Idle)
        }
    }

    fun quitLive() {
        liveContext.launch {
            // Quitting is shown to observers while quitLive is running.
            state.postValue(Quitting)
            runCatching {
                liveContext.meetingController().quitLive()
            }.onSuccess {
                "已结束连麦".toast()
                liveContext.guestLiveConfigController().reset()
                state.postValue(Idle)
                clearJoinedTime()
            }.onFailure { t ->
                t.logError()
            }
        }
    }

    /**
     * 受邀邀请超时
     */
    private fun onInviteTimeout() {
        "连麦邀请超时，已自动忽略".toast()
        // Runs on the main looper when the deadline passes; it is reached only if
        // cancelInviteTimeout did not remove the task earlier.
        state.postValue(Idle)
    }

    private fun onRequestTimeout() {
        "主讲人未处理你的连麦申请".toast()
        state.postValue(Idle)
    }

    /**
     * 邀请失败
     */
    private fun onInviteFailed() {
        state.postValue(Idle)
        clearJoinedTime()
    }

    /**
     * Clears both timers, unlike the single-path handlers, because the whole live session has
     * ended.
     */
    private fun resetInviteState() {
        cancelInviteTimeout()
        cancelRequestTimeout()
        state.postValue(Idle)
        clearJoinedTime()
    }

    /**
     * 连麦开启成功
     */
    private fun onJoinLiveConnected() {
        "已连麦".toast()
        // Joined carries the time at which the connection succeeded.
        state.postValue(TeacherListState.Joined(timeMillis()))
        markJoinedTime()
    }

    private fun applyMicState(micOn: Boolean) {
        updateMicState(micOn, true)
    }

    fun updateMicState(on: Boolean, showTips: Boolean) {
        // A null component makes the comparison below unequal to on, so nothing is toasted or
        // reported.
        val action = liveContext.liveComponent
        // The toast and the media-state update happen only when switchMic reports the requested
        // state; for example, asking for on and getting back false skips both.
        if (action?.switchMic(on) == on) {
            // showTips true picks the wording for a change made by the presenter, and false picks
            // the wording for the guest's own toggle.
            if (showTips) {
                "主讲人${if (on) "开启了" else "关闭了"}你的麦克风".toast()
            } else {
                "麦克风${if (on) "已开启" else "已关闭"}".toast()
            }
            // 通知更新音视频状态
            liveContext.meetingController()
                .updateMediaState(micOn = on)
        }
    }

    /**
     * 启动受邀超时定时任务
     */
    private fun startInviteTimeout() {
        // Removing any pending task first keeps at most one invite timer queued.
        cancelInviteTimeout()
        inviteDeadline = timeMillis() + INVITE_TIMEOUT
        // postAtTime schedules at an absolute time, so the deadline itself is passed rather than
        // the 30000 delay.
        handler.postAtTime(inviteTimeoutTask, inviteDeadline)
    }

    /**
     * 取消受邀超时定时任务
     */
    private fun cancelInviteTimeout() {
        inviteDeadline = -1
        handler.removeCallbacks(inviteTimeoutTask)
    }

    private fun markJoinedTime() {
        joinedTime = timeMillis()
    }

    /**
     * 启动申请超时定时任务
     */
    private fun startRequestTimeout() {
        cancelRequestTimeout()
        // Applications reuse the invite timeout length, so they also expire 30000 ms after being
        // sent.
        requestDeadline = timeMillis() + INVITE_TIMEOUT
        handler.postAtTime(requestTimeoutTask, requestDeadline)
    }

    /**
     * 取消申请超时定时任务
     */
    private fun cancelRequestTimeout() {
        requestDeadline = -1
        handler.removeCallbacks(requestTimeoutTask)
    }

    private fun clearJoinedTime() {
        joinedTime = -1
    }

    private fun dismissJoinLiveDialog() {
        liveContext.getComponent(MeetingJoinLiveDialogController::class)?.dismiss()
    }

    /**
     * These read state.value, so a state that was just posted may not show yet.
     */
    fun isInviting(): Boolean {
        return state.value is Inviting
    }

    fun isIdle(): Boolean {
        return state.value is TeacherListState.Idle
    }

    fun isJoined(): Boolean {
        return state.value is Joined
    }

    fun isRequesting(): Boolean {
        return state.value is Requesting
    }

    companion object {
        /**
         * The timeout in milliseconds, shared by invites and applications.
         */
        private const val INVITE_TIMEOUT: Long = 30000
    }
}
