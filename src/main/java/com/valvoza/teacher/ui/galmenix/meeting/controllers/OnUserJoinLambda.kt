/*
 * Handles a meeting user joining by registering that user's id with addEnterHandler on the meeting
 * teacher list from the live context.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.plugin.context.LiveContext
import app.live.userlist.events.MeetingUser
import app.live.meeting.components.meetingTeacherList

/**
 * MeetingController.onAttach 中的用户加入回调。
 */
internal class OnUserJoinLambda(
    private val liveContext: LiveContext,
) : (MeetingUser) -> Unit {
    override fun invoke(user: MeetingUser) {
        onUserJoin(user)
    }

    /**
     * Only userId is passed on; the user's other fields are not read.
     */
    private fun onUserJoin(user: MeetingUser) {
        liveContext.meetingTeacherList().addEnterHandler(user.userId)
    }
}
