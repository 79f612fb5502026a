/*
 * Handles a meeting user leaving by registering that user's id with addExitHandler on the meeting
 * teacher list from the live context.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.plugin.context.LiveContext
import app.live.userlist.events.MeetingUser
import app.live.meeting.components.meetingTeacherList

/**
 * MeetingController.onAttach 中的用户离开回调。
 */
internal class OnUserLeaveLambda(
    private val liveContext: LiveContext,
) : (MeetingUser) -> Unit {
    override fun invoke(user: MeetingUser) {
        onUserLeave(user)
    }

    /**
     * Only userId is passed on; the user's other fields are not read.
     */
    private fun onUserLeave(user: MeetingUser) {
        liveContext.meetingTeacherList().addExitHandler(user.userId)
    }
}
