/*
 * Holds one user's id together with four flags that record whether video and audio streams exist
 * and whether the first video and audio frames have arrived. The flags are mutable and default to
 * false.
 */
package app.live.userlist.events

data class MeetingUser(
    /**
     * 用户id
     */
    val userId: String,
    /**
     * 是否有视频数据流
     */
    var isVideoAvailable: Boolean = false,
    /**
     * 是否有首帧视频数据到达
     */
    var onFirstVideoFrame: Boolean = false,
    /**
     * 是否有音频数据流
     */
    var isAudioAvailable: Boolean = false,
    /**
     * 是否有首帧音频数据到达
     */
    var onFirstAudioFrame: Boolean = false
) {

    override fun toString(): String {
        // Lists all five properties in their declaration order.
        return "MeetingUser(userId=$userId, isVideoAvailable=$isVideoAvailable, onFirstVideoFrame=$onFirstVideoFrame, isAudioAvailable=$isAudioAvailable, onFirstAudioFrame=$onFirstAudioFrame)"
    }
}
