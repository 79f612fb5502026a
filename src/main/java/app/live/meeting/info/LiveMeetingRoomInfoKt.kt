package app.live.meeting.info

import app.text.strings.isNotNullOrBlank

/**
 * True only when hostUserId is non-null and not blank; name and avatar are ignored.
 */
fun LiveMeetingRoomInfo.hasHost(): Boolean {
    return hostUserId.isNotNullOrBlank()
}
