package com.valvoza.teacher.ui.galmenix.meeting.model

import app.live.meeting.info.MeetingTeacherInfo

/** A user of the room's video area: the room's user entries. */
typealias LiveUser = MeetingTeacherInfo
