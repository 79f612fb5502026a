/*
 * Suspend callback that, for each group custom message, calls attach on the meeting controller
 * taken from its live context.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.message.GroupCustomMessage
import app.live.meeting.components.meetingController

/**
 * MeetingController.onAttach 中以 GroupCustomMessage 为参数的挂起回调。
 */
internal class MeetingControllerOnAttachLambda(
    private val liveContext: LiveContext,
) : suspend (GroupCustomMessage?) -> Unit {
    /**
     * The message is never read, so a null message triggers attach too.
     */
    override suspend fun invoke(scope: GroupCustomMessage?) {
        liveContext.meetingController().attach()
    }
}
