package app.torvotra.live.board

import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * 直播间媒体控制监听接口
 * 用于处理视频和音频相关的操作
 */
interface RoomMediaListener {
    /**
     * 视频状态改变回调
     * @param hasVideo 是否有视频
     */
    fun onVideoToggled(hasVideo: Boolean)

    /**
     * 音频状态改变回调
     * @param audioEnabled 是否开启音频
     */
    fun onAudioToggled(audioEnabled: Boolean)

    /**
     * 屏幕分享状态改变回调
     * @param isScreenSharing 是否正在屏幕分享
     */
    fun onScreenShareToggled(isScreenSharing: Boolean)

    /**
     * 其他用户音频状态改变回调
     * @param userId 用户ID
     * @param audioEnabled 音频是否开启
     */
    fun onUserAudioToggled(userId: String, audioEnabled: Boolean)

    /**
     * 其他用户视频状态改变回调
     * @param userId 用户ID
     * @param hasVideo 是否有视频
     */
    fun onUserVideoRendered(userId: String, hasVideo: Boolean, videoRender: TXCloudVideoView?, isRenderView: Boolean)

    /**
     * Carries one flag and no userId.
     */
    fun onSpeakerToggled(isScreenSharing: Boolean)

    /**
     * State-only counterpart of onUserVideoRendered: reports whether userId has video, without a
     * render view.
     */
    fun onUserVideoToggled(userId: String, hasVideo: Boolean)

}
