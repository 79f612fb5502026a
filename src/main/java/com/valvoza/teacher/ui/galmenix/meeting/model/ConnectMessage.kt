package com.valvoza.teacher.ui.galmenix.meeting.model

/** A co-hosting IM event: action 0 adds or updates the student's row, 1 removes it. */
class ConnectMessage {
    var action: Int = 0
    var type: Int = 0
    var userId: String = ""
    var userName: String = ""
    var studentName: String = ""
    var mode: Int = 0
    var status: Int = 0
    var micOn: Boolean = false
    var micSeq: Int = 0
    var timestamp: String? = null
}
