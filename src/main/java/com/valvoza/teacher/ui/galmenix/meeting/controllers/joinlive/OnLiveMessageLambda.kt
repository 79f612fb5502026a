/*
 * Suspend callback that passes each group custom message straight to onLiveMessage on the host
 * join-live controller.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.scene.message.GroupCustomMessage

/**
 * HostJoinLiveController.onAttach 中的消息回调，交给 onLiveMessage 处理。
 */
internal class OnLiveMessageLambda(
    private val controller: HostJoinLiveController,
) : suspend (GroupCustomMessage) -> Unit {
    override suspend fun invoke(scope: GroupCustomMessage) {
        controller.onLiveMessage(scope)
    }
}
