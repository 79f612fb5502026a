package com.valvoza.teacher.ui.galmenix.meeting.model

import androidx.annotation.Keep

/** One row of the meeting's online-student list; status 0 = not connected, 1 = asking to connect. */
@Keep
class OnlineStudentEntry {
    var id: String = ""
    var name: String = ""
    var avatar: String = ""
    var status: Int = 0
}
