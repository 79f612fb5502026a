package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.live.meeting.components.meetingController

import app.galmenix.scene.requireActivity

import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.text.strings.isNotNullOrEmpty
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper

/**
 * 是否可以连麦
 */
fun LiveContext.canJoinLive(): Boolean {
    // When the room is full (six on stage), show a notice with one button and return false so the
    // caller does not start a join.
    if (MeetingComponentHelper.userStore(this).hasEnoughUsers()) {
        XEDialog.showDialog(
            requireActivity(),
            content = "连麦人数已达上限，无法继续连麦",
            isShowCancel = false,
            onConfirm = null,
        )
        return false
    }
    return true
}

/**
 * 显示离开连麦的对话框
 */
fun LiveContext.showQuitLiveDialog(userId: String, userName: String?) {
    val content = buildString {
        append("确认结束与讲师")
        // The quoted name is added only when non-empty; otherwise the sentence leaves it out.
        if (userName.isNotNullOrEmpty()) {
            append("\"" + userName + "\"")
        }
        append("连麦吗?")
    }
    XEDialog.showDialog(
        requireActivity(),
        content = content,
        confirmString = "确认",
        onCancel = null,
        onConfirm = { this.meetingController().quitLive(userId, userName) },
    )
}
