/*
 * Holds one live room's stream, playback, cover, permission and progress data. liveFlushUrl is the
 * only var, and because it takes part in equals and hashCode, changing it changes both.
 */
package app.live.model2

/**
 * 直播房间数据
 */
data class LiveRoomModel(
    val liveVideoUrl: String?,//直播流地址
    val playbackVideoUrl: String?,//回放流地址，使用该地址去播放视频
    val videoScreenImageUrl: String?,//视频封面图
    val userId: String?,//用户id
    val isEnabledDownload: Boolean,//是否允许下载
    val isEnableSeekAndSpeed: Boolean,// 是否允许快进和倍速
    val maxLearnProgress: Int,//最大学习进度
    val isTranscodeSuccess: Boolean,//是否转码成功
    val liveOriginUrl: String?,
    var liveFlushUrl: String?,
    val castScreenUrl: String?
) {
    /**
     * Gives the same field listing a generated toString would, but under the prefix
     * "SLiveRoomModel". A new constructor field must also be appended here, or it will not appear
     * in the output.
     */
    override fun toString(): String {
        // String.plus writes a null field as the text "null".
        return "SLiveRoomModel("
            .plus("liveVideoUrl=").plus(liveVideoUrl)
            .plus(", playbackVideoUrl=").plus(playbackVideoUrl)//回放流地址，使用该地址去播放回放视频
            .plus(", videoScreenImageUrl=").plus(videoScreenImageUrl)//视频封面图
            .plus(", userId=").plus(userId)
            .plus(", isEnabledDownload=").plus(isEnabledDownload)//是否允许下载
            .plus(", isEnableSeekAndSpeed=").plus(isEnableSeekAndSpeed)
            .plus(", maxLearnProgress=").plus(maxLearnProgress)
            .plus(", isTranscodeSuccess=").plus(isTranscodeSuccess)
            .plus(", liveOriginUrl=").plus(liveOriginUrl)
            .plus(", liveFlushUrl=").plus(liveFlushUrl)
            .plus(", castScreenUrl=").plus(castScreenUrl)
            .plus(")")
    }
}
