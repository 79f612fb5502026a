package com.valvoza.teacher.ui.galmenix.meeting.model

/**
 * A co-hosting IM event: action 0 adds or updates the student's row, 1 removes it; the online list
 * reads the action "forbid_connect". StudentJoinLiveController fills it under its own names (type 0/1,
 * name, avatar, source 1 applied / 2 invited, time, connectMode, duration, forbidden).
 */
class ConnectMessage {
    var action: Any = 0
    var type: Int = 0
    var userId: String = ""
    var userName: String = ""
    var studentName: String = ""
    var mode: Int = 0
    var status: Int = 0
    var micOn: Boolean = false
    var micSeq: Int = 0
    var timestamp: String? = null
    var name: String? = null
    var avatar: String? = null
    var source: Int = 0
    var time: String? = null
    var connectMode: Int = 0
    var duration: Int = 0
    var forbidden: Int = 0
    var speakState: Int = 0
    var cameraState: Int = 0
    var micExtra: Int = 0
}
