package com.valvoza.teacher.ui.galmenix.meeting.model

import androidx.annotation.Keep

/**
 * One row of the meeting's online-student list; status 0 = not connected, 1 = asking to connect,
 * 2 = invited, 3 = on the mic. requestStatus 1 = the student applied, 2 = the host invited;
 * muteState 1 = muted; mediaType 1 = video, else voice.
 */
@Keep
class OnlineStudentEntry {
    var id: String = ""
    var name: String = ""
    var avatar: String = ""
    var status: Int = 0
    var studentId: String = ""
    var mediaType: Int = 0
    var requestStatus: Int = 0
    var muteState: Int = 0
    var micState: Int = 0
    var cameraState: Int = 0
    var speakState: Int = 0
    var seatIndex: Int = 0
}
