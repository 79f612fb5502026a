/*
 * Callback holding a controller and a flag; each invoke forces the controller's live context to
 * exit only when the flag is true.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.teacher.ui.galmenix.common.forceExitRoom

internal class CheckDuplicateUserCallback(
    private val controller: MeetingController,
    private val isDuplicate: Boolean,
) : () -> Unit {

    override fun invoke() {
        // 检测到重复用户时，强制退出当前直播间
        if (isDuplicate) {
            controller.liveContext().forceExitRoom()
        }
    }
}
