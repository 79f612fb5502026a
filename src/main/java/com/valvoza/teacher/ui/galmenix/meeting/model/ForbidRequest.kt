package com.valvoza.teacher.ui.galmenix.meeting.model

/**
 * One row of the co-hosting (连麦) list. type: 1 applied, 2 invited, 3 connected; status 0 is the
 * live entry; mode 1 is an application awaiting the host's answer, 2 an invitation the student
 * answers. displayTime is the row's time line, refreshed from the start time that fits the type.
 */
class ForbidRequest {
    var userId: String = ""
    var userName: String = ""
    var studentName: String = ""
    var avatar: String? = null
    var type: Int = 0
    var status: Int = 0
    var mode: Int = 0
    var applyStatus: Int = 0
    var micOn: Boolean = false
    var micState: Int = 0
    var micSeq: Int = 0
    var duration: Int = 0
    var timestamp: String? = null
    var requestTime: String? = null
    var applyTime: String? = null
    var inviteTime: String? = null
    var connectTime: String? = null
    var displayTime: String? = null
    var agreeApplyTime: String? = null
    var agreeInviteTime: String? = null
    var mediaType: Int = 0
    var cameraOn: Boolean = false
    var forbidden: Boolean = false
    var seatIndex: Int = 0

    // the start time each row's time line counts from
    val requestText: String get() = requestTime.orEmpty()
    val defaultText: String get() = requestTime.orEmpty()
    val applyText: String get() = applyTime.orEmpty()
    val inviteText: String get() = inviteTime.orEmpty()
    val endText: String get() = connectTime ?: timestamp.orEmpty()
}
