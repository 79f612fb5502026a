/*
 * Handles a student-join message by refreshing the teacher list, then forwarding the message so
 * the student list is updated.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.live.meeting.components.meetingController

import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.message.GroupCustomMessage as IMMessage
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper

internal suspend fun attachStudentJoin(liveContext: LiveContext, imComponent: IMMessage) {
    liveContext.meetingController().updateMeetingTeacherList()
    // Does nothing when the helper returns no controller.
    MeetingComponentHelper.studentJoinLiveController(liveContext)?.updateStudentList(imComponent)
}
