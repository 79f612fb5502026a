/*
 * Suspend callback that hands a host's group custom message and user id to the host join-live
 * controller.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.scene.message.GroupCustomMessage

/**
 * HostJoinLiveController.onAttach 中的主播消息回调。
 */
internal class OnHostMessageLambda(
    private val controller: HostJoinLiveController,
) : suspend (GroupCustomMessage, String) -> Unit {
    override suspend fun invoke(scope: GroupCustomMessage, userId: String) {
        // onHostMessage takes the user id first, so the two arguments are swapped here.
        controller.onHostMessage(userId, scope)
    }
}
