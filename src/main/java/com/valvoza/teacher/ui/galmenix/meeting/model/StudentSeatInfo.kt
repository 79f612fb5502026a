package com.valvoza.teacher.ui.galmenix.meeting.model

import androidx.annotation.Keep

/** The seat row of the online-student list: how many students are online. */
@Keep
class StudentSeatInfo(private val onlineCount: Int = 0) {
    fun getOnlineCount(): Int = onlineCount
}
