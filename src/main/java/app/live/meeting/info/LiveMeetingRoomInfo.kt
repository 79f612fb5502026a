/*
 * Room state: round-table flag, optional host details, SDK app id and user signature, exposed as a
 * LiveComponent2.
 */
package app.live.meeting.info

import app.galmenix.plugin.context.LiveComponent2

data class LiveMeetingRoomInfo(
        val isRoundTableOn: Boolean,
        val hostUserId: String?,
        val hostUserName: String?,
        val hostUserAvatarUrl: String?,
        val sdkAppId: Int,
        val userSign: String,
) : LiveComponent2
