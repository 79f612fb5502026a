/*
 * Holds a joining user's identity and two uptime timestamps, both defaulting to -1.
 */
package app.live.meeting.info

data class JoinLiveInfo(
    val userId: String,
    val userName: String? = null,
    val userAvatar: String? = null,
    val timeoutUpTimeMillis: Long = -1,
    var startUpTimeMillis: Long = -1
)
