package com.valvoza.teacher.ui.galmenix.meeting.components

import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.UserListManager
import app.live.meeting.components.meetingRoomComponent
import app.live.meeting.components.meetingTeacherList
import com.valvoza.teacher.ui.galmenix.meeting.components.live.MeetingRoomComponent

/** The room's user list and media state (TRTC volumes). */
object MeetingComponentHelper {
    fun userStore(liveContext: LiveContext): UserListManager = liveContext.meetingTeacherList()

    fun mediaState(liveContext: LiveContext): MeetingRoomComponent = liveContext.meetingRoomComponent()
}
