/*
 * Suspend callback that passes each group custom message to handleMessage on the host join-live
 * controller.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.scene.message.GroupCustomMessage

/**
 * HostJoinLiveController.onAttach 中的消息回调，挂起调用 handleMessage。
 */
internal class OnMessageLambda(
    private val controller: HostJoinLiveController,
) : suspend (GroupCustomMessage) -> Unit {
    /**
     * The call suspends until handleMessage returns.
     */
    override suspend fun invoke(scope: GroupCustomMessage) {
        controller.handleMessage(scope)
    }
}
