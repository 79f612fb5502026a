/*
 * Suspend callback that hands a join-live group custom message and user id to the host join-live
 * controller.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.scene.message.GroupCustomMessage

/**
 * HostJoinLiveController.onAttach 中的连麦消息回调。
 */
internal class OnJoinMessageLambda(
    private val controller: HostJoinLiveController,
) : suspend (GroupCustomMessage, String) -> Unit {
    override suspend fun invoke(scope: GroupCustomMessage, userId: String) {
        // onJoinLive takes the message first, so the arguments keep their order.
        controller.onJoinLive(scope, userId)
    }
}
