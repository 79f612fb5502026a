/*
 * Suspend callback that hands a guest's group custom message and user id to the host join-live
 * controller.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.scene.message.GroupCustomMessage

/**
 * HostJoinLiveController.onAttach 中的嘉宾消息回调。
 */
internal class OnGuestMessageLambda(
    private val controller: HostJoinLiveController,
) : suspend (GroupCustomMessage, String) -> Unit {
    override suspend fun invoke(scope: GroupCustomMessage, userId: String) {
        // onGuestMessage takes the user id first, so the two arguments are swapped here.
        controller.onGuestMessage(userId, scope)
    }
}
