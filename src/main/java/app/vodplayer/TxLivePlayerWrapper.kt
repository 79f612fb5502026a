/*
 * Wraps a TXLivePlayer behind the BasePlayer interface for RTMP, FLV and HLS URLs. The constructor
 * builds a Config whose TXLivePlayConfig gets base retry and message settings first and then the
 * caller's lambda. It also registers this object as play listener, so SDK status and events reach
 * the inherited listener. setUrl must run before startPlay: it stores the URL and picks the SDK
 * play type. startPlay then writes the cache-time limits for the chosen stream mode into that same
 * config before starting.
 */
package app.vodplayer

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import app.common.util.isFlvUrl
import app.common.util.isM3u8Url
import app.common.util.isRtmpUrl
import app.util.exception.showMessage
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class TxLivePlayerWrapper : BasePlayer, ITXLivePlayListener {

    companion object {
        const val MODE_SMOOTH = 0
        const val MODE_FAST = 1
        const val MODE_STABLE = 2
    }

    private val livePlayer: TXLivePlayer
    private var url: String? = null
    private var ready = false
    /**
     * Exposed through the progress property, which reads and writes it directly.
     */
    private var bufferMode: Int
    private var playerConfig: Config
    /**
     * Stays -1 until setUrl picks a play type; startPlay passes it to the SDK unchanged.
     */
    private var playType: Int = -1

    /**
     * streamMode selects the cache profile applied in startPlay; playConfig is the single object
     * that every setting is written into.
     */
    data class Config(var streamMode: Int = MODE_SMOOTH, var playConfig: TXLivePlayConfig = TXLivePlayConfig())

    constructor(context: Context, config: ((Config) -> Unit)? = null, bufferMode: Int) {
        this.bufferMode = bufferMode
        livePlayer = TXLivePlayer(context)
        /**
         * Base settings go in before the caller's lambda, so the lambda can override them or
         * change streamMode.
         */
        playerConfig = Config().apply {
            playConfig.applyBaseConfig()
            config?.invoke(this)
        }
        livePlayer.setPlayListener(this)
    }

    /**
     * These are fixed values, not read from the SDK: duration is -1 and position is 0.
     */
    override val duration: Long
        get() = -1

    override val playPosition: Int
        get() = 0

    override var progress: Int
        get() = bufferMode
        set(value) {
            bufferMode = value
        }

    override fun hasUrl(): Boolean {
        return url?.isNotEmpty() == true
    }

    override val isPlaying: Boolean
        get() = livePlayer.isPlaying()

    override val isReady: Boolean
        get() = ready

    override fun pause() {
        livePlayer.pause()
    }

    override fun resume() {
        livePlayer.resume()
    }

    override fun setRenderView(renderView: TXCloudVideoView?) {
        livePlayer.setPlayerView(renderView)
    }

    override fun setRenderMode(mode: Int) {
        livePlayer.setRenderMode(mode)
    }

    /**
     * SDK callbacks are handed to the listener from BasePlayer; with no listener set, they are
     * dropped.
     */
    override fun onNetStatus(status: Bundle?) {
        listener?.onNetStatus(status)
    }

    override fun onPlayEvent(event: Int, param: Bundle?) {
        listener?.onPlayEvent(event, param)
    }

    override fun setRenderRotation(rotation: Int) {
        livePlayer.setRenderRotation(rotation)
    }

    override fun setUrl(url: String) {
        this.url = url
        // RTMP is tested first, then FLV, then m3u8; a URL that matches none of the checks gets
        // the invalid-address message instead of a play type.
        playType = when {
            url.isRtmpUrl() -> TXLivePlayer.PLAY_TYPE_LIVE_RTMP
            url.isFlvUrl() -> TXLivePlayer.PLAY_TYPE_LIVE_FLV
            url.isM3u8Url() -> TXLivePlayer.PLAY_TYPE_VOD_HLS
            else -> "播放地址无效".showMessage()
        }
    }

    override fun startPlay() {
        val url = url
        if (url.isNullOrEmpty()) "直播未初始化".showMessage()
        // Each mode branch mutates playConfig in place and returns it, so a mode's cache limits
        // stay in the config until another mode overwrites them.
        livePlayer.setConfig(
                when (playerConfig.streamMode) {
                    // FAST keeps auto-adjust on with min and max both at 1, pinning the cache to
                    // the low end.
                    MODE_FAST -> playerConfig.playConfig.autoAdjustCacheTime(true).minAutoAdjustCacheTime(1f)
                            .maxAutoAdjustCacheTime(1f)

                    // SMOOTH, the default, lets auto-adjust move between 1 and 5.
                    MODE_SMOOTH -> playerConfig.playConfig.autoAdjustCacheTime(true).minAutoAdjustCacheTime(1f)
                            .maxAutoAdjustCacheTime(5f)

                    // STABLE turns auto-adjust off and sets both limits to 5.
                    MODE_STABLE -> playerConfig.playConfig.autoAdjustCacheTime(false).minAutoAdjustCacheTime(5f)
                            .maxAutoAdjustCacheTime(5f)

                    else -> playerConfig.playConfig
                }
        )
        livePlayer.startPlay(url, playType)
    }

    override fun stopPlay(clearLastImage: Boolean) {
        livePlayer.stopPlay(clearLastImage)
    }

    override fun takeSnapshot(callback: ((Bitmap) -> Unit)?) {
        // A null callback gives the SDK a null listener; otherwise the lambda is wrapped.
        livePlayer.snapshot(callback?.let { SnapshotListener2(it) })
    }

    override fun getStreamType(streamUrl: String): Int {
        // Calls the SDK's switchStream with the URL and returns its int result.
        return livePlayer.switchStream(streamUrl)
    }

    /**
     * These are chainable helpers: each sets one value and returns the same config through apply.
     */
    private fun TXLivePlayConfig.autoAdjustCacheTime(enable: Boolean) = apply {
        setAutoAdjustCacheTime(enable)
    }


    private fun TXLivePlayConfig.minAutoAdjustCacheTime(time: Float) = apply { setMinAutoAdjustCacheTime(time) }

    private fun TXLivePlayConfig.maxAutoAdjustCacheTime(time: Float) = apply { setMaxAutoAdjustCacheTime(time) }

    /**
     * Applied once in the constructor, before the caller's config lambda runs.
     */
    private fun TXLivePlayConfig.applyBaseConfig() = apply {
        setVideoBlockThreshold(800)

        setConnectRetryCount(3)

        // 断开连接后的尝试重连间隔
        setConnectRetryInterval(3)

        setEnableMessage(true)
        enableAEC(true)
    }

}
