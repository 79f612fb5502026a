package com.valvoza.teacher.ui.galmenix.meeting.components

import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.meetingController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController

/** The room's meeting controller. */
val LiveContext.meeting: MeetingController get() = meetingController()
