/*
 * Decides what happens when a teacher taps a student's co-hosting control. bindLiveContext must be
 * called first, because every other method reads the lateinit liveContext. connectModeClick passes
 * through isAllowsOperation, which checks guest joining and screen sharing. It then checks that
 * the live has started and the mute state, and branches on the student's status and requestStatus.
 * Those branches show a toast, a confirm dialog or the connect-mode dialog, or ask the meeting
 * controller to accept or end a connection. toConnectItem turns a ForbidRequest into the
 * OnlineStudentEntry that these branches read.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import app.live.meeting.components.meetingController

import androidx.lifecycle.DefaultLifecycleObserver
import app.ext2.toastText
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.ext2.showToast
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.ScreenSharingController
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.MyselfJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import com.valvoza.teacher.ui.galmenix.meeting.model.OnlineStudentEntry

class OptionMicManageControl : DefaultLifecycleObserver {
    /**
     * Reading this before bindLiveContext throws UninitializedPropertyAccessException.
     */
    private lateinit var liveContext: LiveContext

    /**
     * 通用检查方法：先检查当前是否是嘉宾模式，是的话需要先加入直播，
     * 然后检查当前是否屏幕共享中，有则提示，无则执行传入的逻辑代码块
     */
    private fun isAllowsOperation(action: () -> Unit) {
        // 先检查当前是否是嘉宾模式，需要判断是否已经加入了直播
        if (MeetingComponentHelper.isGuestMode(liveContext)) {
            // If the lookup returns null, the check below is skipped.
            val guestController = liveContext.getComponent(MyselfJoinLiveController::class)
            // Only an explicit false blocks. If no GuestJoinLiveController is registered, the
            // check passes. A guest is joined while on stage (MyselfJoinLiveController).
            if (guestController?.isOnStage() == false) {
                XEDialog.showDialog(
                    content = "你当前未加入直播连麦，不支持此操作。",
                    isShowCancel = false,
                    confirmString = "确认"
                ) {}
                return
            }
        }
        // 再检查当前是否屏幕共享中
        val shareController = liveContext.getComponent(ScreenSharingController::class)
        // If no sharing controller is registered, this counts as not sharing.
        if (shareController?.isScreenSharing() == true) {
            toastText("屏幕共享中不支持连麦操作")
            return
        }
        // The action runs only when neither check returned early.
        action()
    }

    /**
     * Copies the co-hosting row: its type (1 applied, 2 invited, 3 connected) is the entry's
     * connect state, its mode (1 applied, 2 invited) the request status.
     */
    fun toConnectItem(it: ForbidRequest): OnlineStudentEntry {
        // id and studentId both take the userId. A null avatar becomes an empty string.
        return OnlineStudentEntry().also { entry ->
            entry.id = it.userId
            entry.studentId = it.userId
            entry.avatar = it.avatar.orEmpty()
            entry.name = it.userName
            entry.status = it.type
            entry.requestStatus = it.mode
        }
    }

    /**
     * onAction is invoked only for status 0 and 3, before their dialogs open. Any other status, or
     * any requestStatus other than 1 or 2, falls through silently.
     */
    fun connectModeClick(item: OnlineStudentEntry, onAction: (() -> Unit)? = null) {
        isAllowsOperation {
            // A null isStarted value is treated as not started.
            if (LiveComponentHelper.stateOf(liveContext).isStarted.value != true) {
                toastText("开播后才可邀请学员连麦")
                return@isAllowsOperation
            } else if (item.muteState == 1 && item.status != 3) {
                toastText("解除禁言后,才可连麦")
                return@isAllowsOperation
            }
            when (item.status) {
                0 -> {
                    onAction?.invoke()
                    ConnectModeDialog.create(liveContext, item)
                }

                1 -> {
                    when (item.requestStatus) {
                        // acceptConnect runs only from the dialog's confirm callback.
                        1 -> XEDialog.showDialog(
                            content = "该学员正在申请${getMediaTypeText(item.mediaType)}连麦",
                            confirmString = "接受申请"
                        ) {
                            liveContext.meetingController()
                                .acceptConnect(item.studentId)
                        }

                        2 -> toastText("${getMediaTypeText(item.mediaType)}连麦邀请中，等待对方接通")
                    }
                }

                2 -> {
                    when (item.requestStatus) {
                        1 -> toastText("等待对方接通${getMediaTypeText(item.mediaType)}连麦")
                        2 -> toastText("${getMediaTypeText(item.mediaType)}连麦邀请中，等待对方接通")
                    }
                }

                3 -> {
                    onAction?.invoke()
                    XEDialog.showDialog(
                        content = "确认结束与“${item.name}”连麦吗?",
                        confirmString = "确认"
                    ) {
                        // The result toasts come from the controller's callbacks, not from the
                        // dialog.
                        liveContext.meetingController().disconnectStudent(
                            userId = item.studentId,
                            onSuccess = { showToast("已结束与“${item.name}”连麦") },
                            onError = { showToast("结束连麦失败,请稍后重试!") }
                        )
                    }
                }
            }
        }
    }

    fun bindLiveContext(liveContext: LiveContext) {
        this.liveContext = liveContext
    }

    /**
     * A type of 1 gives "视频" (video). Every other value, including 0 or 2, gives "语音" (voice).
     */
    private fun getMediaTypeText(type: Int) = if (type == 1) "视频" else "语音"
}
