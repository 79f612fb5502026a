package app.live.meeting.info

import app.text.strings.isNotNullOrBlank

/**
 * True only when hostUserId is non-null and not blank; name and avatar are ignored.
 */
fun LiveMeetingRoomInfo.hasHost(): Boolean {
    return hostUserId.isNotNullOrBlank()
}

/** Co-hosting (连麦) runs in a round-table room; no room info counts as none. */
fun LiveMeetingRoomInfo?.isMicLinking(): Boolean = this?.isRoundTableOn == true
