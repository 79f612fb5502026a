package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ext2.toastText
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.ActivityHolder
import app.live.meeting.info.LiveMeetingRoomInfo
import app.live.meeting.components.meetingRoomComponent
import app.galmenix.scene.imComponent
import app.galmenix.scene.imController
import app.galmenix.scene.requireRoomInfo
import app.galmenix.scene.sceneController
import app.live.meeting.components.HostMarker
import com.valvoza.teacher.ui.galmenix.meeting.scene.MeetingBroadcastingScene
import app.live.meeting.components.meetingIMController
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.meeting.components.GuestExitRoomComponent
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.MeetingJoinLiveDialogController
import app.live.meeting.components.meetingTeacherList
import app.live.meeting.components.myUserId
import app.live.meeting.components.requireMeetingInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.live.message3.LiveRoomInfo
import app.live.message3.LiveRoomSpec
import app.log.logStack
import app.util.exception.friendlyMessage
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.GalmeNixMeetingApi
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoLoader
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import kotlinx.coroutines.launch
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.StudentListComponent
import com.valvoza.teacher.ui.galmenix.meeting.model.StudentSeatInfo

/**
 * 会议室控制器：持有当前房间（appId/aliveId）并把进出房间、连麦、设备状态和排序交给会议接口与直播组件。
 */
open class MeetingController : BaseLiveComponent() {

    private val api = GalmeNixMeetingApi()

    /** Set by prepareRoom or onInitialize; every room call reads it. */
    private var spec: LiveRoomSpec? = null

    /** True once onInitializeSuccess has run. */
    var isInitialized = false
        private set

    fun liveContext(): LiveContext = liveContext

    val activity: FragmentActivity get() = liveContext.requireComponent(ActivityHolder::class).activity

    private val roomInfo get() = liveContext.getComponent(LiveRoomInfo::class)
    private val live get() = liveContext.getComponent(LiveComponent::class)

    /** Events of the room go out through its context. */
    val eventEmitter: LiveContext get() = liveContext

    private val appId get() = spec?.appId ?: roomInfo?.appId.orEmpty()
    private val aliveId get() = spec?.aliveId ?: roomInfo?.aliveId.orEmpty()
    private val roomId get() = roomInfo?.trtcRoomId ?: 0L
    private val myUserId get() = liveContext.myUserId().orEmpty()
    private val myUserType get() = roomInfo?.userType ?: 0

    /** Runs a room call from a non-suspending caller on the activity's scope; failures are toasted. */
    private fun launch(block: suspend () -> Unit) {
        activity.lifecycleScope.launch {
            runCatching { block() }.onFailure { it.logStack(); toastText(it.friendlyMessage()) }
        }
    }

    //region ==================== 初始化 ====================

    suspend fun onInitialize(emitter: LiveContext, roomInfo: RoomInfoQuery) {
        prepareRoom(LiveRoomSpec(roomInfo.appId, roomInfo.aliveId))
        emitter.getComponent(LiveMeetingRoomInfo::class) ?: throw IllegalStateException("获取会议信息失败")
    }

    fun onInitializeSuccess() {
        isInitialized = true
    }

    /** The server's refusal is shown as it says; other failures get the friendly message. */
    fun onInitializeFailure(t: Throwable) {
        t.logStack()
        toastText((t as? ValvozaException)?.msg ?: t.friendlyMessage())
        activity.finish()
    }

    /**
     * Opens the room from its screen: the meeting info, the server's enter, the TRTC room and who is in it.
     * A failure is shown and closes the screen.
     */
    fun join(activity: ComponentActivity, liveInfo: LiveRoomSpec) {
        activity.lifecycleScope.launch {
            prepareActivity(activity)
            runCatching {
                prepareRoom(liveInfo)
                val info = liveContext.requireMeetingInfo()
                // The meeting's messages carry the teacher as the room knows them (id, name, avatar).
                liveContext.addComponent(
                    LiveRoomInfo::class,
                    RoomInfoLoader().load(liveContext, RoomInfoQuery(liveInfo.appId, liveInfo.aliveId, "", false))
                )
                if (info.hostUserId != myUserId) {
                    // 嘉宾动态添加专有的退出房间组件和连麦邀请弹窗
                    liveContext.addComponent(ExitRoomComponent::class, GuestExitRoomComponent())
                    liveContext.addComponent(MeetingJoinLiveDialogController::class, MeetingJoinLiveDialogController())
                } else {
                    liveContext.addComponent(HostMarker::class, HostMarker())
                }
                enterRoom()
                liveContext.meetingRoomComponent().enterRoom(info.sdkAppId, myUserId, info.userSign, roomId)
                // The meeting's IM group is its room: co-hosting signals come through it.
                liveContext.imComponent?.let { im ->
                    im.init(activity, info.sdkAppId, myUserId, info.userSign)
                    liveContext.meetingIMController()?.init(im, roomId.toString())
                    // The live's own group tells the room when the live starts or ends (its state).
                    liveContext.imController.init(im, liveContext.requireRoomInfo().messageGroupId)
                }
                refreshUsers()
                onInitializeSuccess()
                // The room's tools (exit, settings, students, co-hosting) are on its broadcasting scene.
                liveContext.sceneController?.enterScene(MeetingBroadcastingScene())
            }.onFailure { onInitializeFailure(it) }
            resetActivity(activity)
        }
    }

    /** Loads the teachers in the room into the user list. */
    suspend fun refreshUsers() {
        liveContext.meetingTeacherList().updateUsers(api.onlineTeacherList(appId, aliveId))
    }

    /** A co-host result changes who is on stage: reloads the teachers in the room. */
    suspend fun updateMeetingTeacherList() = refreshUsers()

    /** Loads the meeting info of the room and registers it as LiveMeetingRoomInfo. */
    suspend fun prepareRoom(liveInfo: LiveRoomSpec) {
        spec = liveInfo
        val info = api.roomInfo(liveInfo.appId, liveInfo.aliveId) ?: return
        liveContext.addComponent(
            LiveMeetingRoomInfo::class, LiveMeetingRoomInfo(
                info.isRoundTableOn == 1,
                info.roundTableMainUserId,
                info.roundTableMainTeacher,
                info.roundTableMainTeacherAvatar,
                info.trtcPcSdkAppId ?: 0,
                info.trtcPcSign.orEmpty()
            )
        )
    }

    /** The host changed: the meeting info is loaded again. */
    fun onHostChanged() {
        val current = spec ?: return
        launch { prepareRoom(current) }
    }

    //endregion

    //region ==================== 进出房间 ====================

    suspend fun enterRoom(liveId: String = aliveId, role: Int = myUserType) {
        api.enterRoom(appId, liveId, roomId, myUserId, role)
    }

    suspend fun leaveRoom(liveId: String = aliveId, role: Int = myUserType) {
        api.leaveRoom(appId, liveId, myUserId, role)
    }

    /** Guests leave the meeting room and stay in the broadcast. */
    suspend fun leaveMeeting() = leaveRoom()

    /**
     * The host's start countdown ends here (the meeting's LiveComponentStopper, MeetingDataLoader): the live starts on
     * the server, the host goes on stage and publishes.
     */
    suspend fun endMeeting() {
        api.startLive(appId, aliveId, roomId)
        joinLive()
        live?.startPublishing()
    }

    /** Ends the live of the room and leaves it. */
    suspend fun stopMeeting() {
        api.stopLive(appId, aliveId, roomId)
        leaveRoom()
    }

    /** The host pauses the live: they leave the room and the live can start again. The result is posted once. */
    fun pauseMeetingLive(): LiveData<Result<Unit>> = liveData { emit(runCatching { leaveRoom() }) }

    /** The host ends the live. The result is posted once. */
    fun endMeetingLive(): LiveData<Result<Unit>> = liveData { emit(runCatching { stopMeeting() }) }

    /** Asks before leaving; answers true when the user confirms. */
    fun confirmExit(activity: Activity, onResult: (Boolean) -> Unit) {
        XEDialog.showDialog(
            activity, "提示", "确定退出直播间？",
            onCancel = { onResult(false) },
            onConfirm = { onResult(true) }
        )
    }

    //endregion

    //region ==================== 连麦 ====================

    suspend fun joinLive(
        liveId: String = aliveId,
        role: Int = myUserType,
        isCameraOn: Boolean = live?.isCameraOpen ?: false,
        isMicOn: Boolean = live?.isMicOpen ?: false
    ) {
        api.joinLive(appId, liveId, roomId, myUserId, role, isCameraOn, isMicOn)
    }

    suspend fun quitLive(liveId: String = aliveId, role: Int = myUserType) {
        api.quitLive(appId, liveId, roomId, myUserId, role)
    }

    /** Screen sharing goes on stage as its own stream type. */
    suspend fun setScreenSharing(userId: String, streamType: Int, isCameraOn: Boolean, isMicOn: Boolean) {
        api.joinLive(appId, aliveId, roomId, userId, streamType, isCameraOn, isMicOn)
    }

    suspend fun stopSharing(userId: String, streamType: Int) {
        api.quitLive(appId, aliveId, roomId, userId, streamType)
    }

    /** The host takes another user off the stage. */
    fun quitLive(userId: String, userName: String?) = launch {
        api.quitLive(appId, aliveId, roomId, userId, myUserType)
        toastText("已将${userName.orEmpty()}下麦")
    }

    /** Reloads who is on stage (a student's co-hosting changed). */
    fun refresh() = launch { refreshUsers() }

    //endregion

    //region ==================== 学员连麦 ====================

    private val students get() = liveContext.getComponent(StudentListComponent::class)

    /** Loads the students' co-hosting list and switch into the room's StudentListComponent. */
    fun getStudentConnectList(onSuccess: () -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        activity.lifecycleScope.launch {
            runCatching { api.connectList(appId, aliveId) }
                .onSuccess { result ->
                    students?.isConnectEnabled = result?.isConnectOn == 1
                    students?.studentListData?.value = result?.list.orEmpty()
                    onSuccess()
                }
                .onFailure { it.logStack(); onError(it) }
        }
    }

    /**
     * Loads the online students matching [keyword] as list rows: the seat row with the online count
     * (not while searching), the students, and the end tip (true when the list stops at 200).
     */
    fun requestOnlineStudentList(keyword: String, isSearch: Boolean, onSuccess: (List<Any>) -> Unit, onError: (Throwable) -> Unit) {
        activity.lifecycleScope.launch {
            runCatching { api.onlineStudents(appId, aliveId, keyword) }
                .onSuccess { result ->
                    val students = result?.list.orEmpty()
                    val total = result?.total ?: 0
                    onSuccess(if (students.isEmpty()) emptyList() else buildList {
                        if (!isSearch) add(StudentSeatInfo(total))
                        addAll(students)
                        add(total > students.size)
                    })
                }
                .onFailure { it.logStack(); onError(it) }
        }
    }

    /** One student's co-hosting row (type 0 when not in the list), muted when their online row is. */
    fun requestUserStatus(loginId: String, success: (ForbidRequest) -> Unit, failed: (Throwable) -> Unit) {
        activity.lifecycleScope.launch {
            runCatching {
                val row: ForbidRequest = api.connectList(appId, aliveId)?.list.orEmpty().firstOrNull { it.userId == loginId }
                    ?: ForbidRequest().apply { userId = loginId }
                row.forbidden = api.onlineStudents(appId, aliveId, "")?.list.orEmpty().any { it.id == loginId && it.muteState == 1 }
                row
            }.onSuccess(success).onFailure { it.logStack(); failed(it) }
        }
    }

    /** Runs a student call; the list is loaded again after it. */
    private fun studentCall(onSuccess: () -> Unit, onError: () -> Unit, block: suspend () -> Unit) {
        activity.lifecycleScope.launch {
            runCatching { block() }
                .onSuccess { onSuccess(); getStudentConnectList() }
                .onFailure { it.logStack(); onError() }
        }
    }

    fun acceptConnect(userId: String) =
        studentCall({}, { toastText("接通失败,请稍后重试!") }) { api.acceptConnect(appId, aliveId, userId) }

    /** Accepts the student's application ([acceptConnect]). */
    fun acceptMic(userId: String) = acceptConnect(userId)

    /** Invites a student to co-host with [micMode] (1 video, 2 audio); [onResult] gets the server's refusal code and message. */
    fun requestMic(type: Int, userId: String, name: String, avatar: String, micMode: Int, onResult: (Int, String) -> Unit) = launch {
        val answer = api.inviteConnect(appId, aliveId, userId, micMode)
        if (answer.code == 0) getStudentConnectList() else onResult(answer.code, answer.msg)
    }

    fun disconnectStudent(userId: String, onSuccess: () -> Unit, onError: () -> Unit) =
        studentCall(onSuccess, onError) { api.disconnect(appId, aliveId, userId) }

    fun switchConnect(isOn: Boolean, onSuccess: () -> Unit, onError: () -> Unit) =
        studentCall(onSuccess, onError) { api.connectSwitch(appId, aliveId, isOn) }

    /** Switches a co-hosting student's mic; [status] is the row's status (0 live). */
    fun setMicState(userId: String, status: Int, micSeq: Int, isOn: Boolean) {
        studentCall({}, { toastText("操作失败,请稍后重试!") }) { api.setMicState(appId, aliveId, userId, micSeq, isOn) }
    }

    //endregion

    //region ==================== 设备与排序 ====================

    suspend fun updateMyStatus(
        isMicOn: Boolean = live?.isMicOpen ?: false,
        isCameraOn: Boolean = live?.isCameraOpen ?: false
    ) {
        api.updateMixin(appId, aliveId, roomId, myUserId, myUserType, isCameraOn, isMicOn)
    }

    fun updateLocalCamera(cameraOn: Boolean) = launch { updateMyStatus(isCameraOn = cameraOn) }

    /** Switches the camera (isOpen) or the mic (isOpenAudio) and reports the new state. */
    fun setDeviceState(isOpen: Boolean? = null, isOpenAudio: Boolean? = null) {
        isOpen?.let { live?.switchCamera(it) }
        isOpenAudio?.let { live?.switchMic(it) }
        launch { updateMyStatus() }
    }

    /** Sets the room's video quality on the server; the result is posted once. */
    fun setVideoQuality(videoByteRate: Long, videoFrameRate: Int): LiveData<Result<Unit>> = liveData {
        emit(runCatching { api.updateQuality(appId, roomId, videoByteRate, videoFrameRate) })
    }

    fun updateUserOrder(userIds: List<String>) = launch { api.updateSort(appId, aliveId, roomId, userIds) }

    fun reorderUsers(userIds: List<String>) = updateUserOrder(userIds)

    //endregion
}

internal fun prepareActivity(activity: ComponentActivity) = activity.showLoading()

internal fun resetActivity(activity: ComponentActivity) = activity.hideLoading()
