package com.valvoza.teacher.ui.galmenix.meeting.model

/** A section header of the co-hosting list: the rows' type and how many there are. */
class ApplyTitleInfo {
    var type: Int = 0
    var count: Int = 0
}
