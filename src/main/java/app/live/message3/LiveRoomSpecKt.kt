/*
 * Builds a LiveRoomSpec from a LiveRoomInfo, keeping only appId and aliveId.
 */
package app.live.message3

fun LiveRoomInfo.liveRoomSpec(): LiveRoomSpec = LiveRoomSpec(
    appId = appId,
    aliveId = aliveId
)
