package app.live.message3

/**
 * 开始直播间的参数bundle
 */
data class LiveRoomSpec(
    val appId: String,
    val aliveId: String
)
