/*
 * Wraps the vendor VOD player behind BasePlayer and registers itself as that player's listener at
 * construction. Progress events update progress, which playPosition returns, before every event is
 * forwarded to listener. setUrl only stores the URL. startPlay then checks it, applies the stored
 * config and starts the vendor player, so setUrl must be called first. The config is built once,
 * with a retry interval of 3 set before the caller's configure block runs.
 */
package app.vodplayer

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import app.util.exception.throwIllegalState
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class TxVodPlayer(
    context: Context,
    configure: (Config.() -> Unit)? = null
) : BasePlayer(), ITXVodPlayListener {

    data class Config(
        var playConfig: TXVodPlayConfig = TXVodPlayConfig()
    )

    private val player: TXVodPlayer = TXVodPlayer(context)
    private var playUrl: String? = null

    /**
     * Because configure runs after applyRetryConfig, a caller can change the interval of 3 or
     * replace playConfig altogether.
     */
    private var config: Config = run {
        val config = Config()
        config.playConfig.applyRetryConfig()
        configure?.invoke(config)
        config
    }

    override var progress: Int = 0

    override val isReady: Boolean
    init {
        player.setVodListener(this)
        // isReady is set true as soon as the listener is registered and never changes afterwards.
        isReady = true
    }

    override fun hasUrl(): Boolean {
        return !playUrl.isNullOrEmpty()
    }

    private fun TXVodPlayConfig.applyRetryConfig(): TXVodPlayConfig {
        setConnectRetryInterval(3)
        return this
    }

    override val duration: Long
        get() = player.duration.toLong()


    override val playPosition: Int
        get() = progress

    override val isPlaying: Boolean
        get() = player.isPlaying


    override fun pause() = player.pause()
    override fun resume() = player.resume()
    override fun seek(position: Int) = player.seek(position)

    override fun setRenderView(renderView: TXCloudVideoView?) {
        player.setPlayerView(renderView)
    }

    override fun setRenderMode(mode: Int) = player.setRenderMode(mode)

    override fun onNetStatus(vodPlayer: TXVodPlayer?, bundle: Bundle?) {
        listener?.onNetStatus(bundle)
    }


    override fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, bundle: Bundle?) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS ) {
            // A null bundle gives 0; otherwise the value under that key is read as an Int.
            progress = bundle?.getInt("EVT_PLAY_PROGRESS") ?: 0
        }
        listener?.onPlayEvent(event, bundle)
    }


    override fun setRenderRotation(rotation: Int) = player.setRenderRotation(rotation)
    override fun setRate(rate: Float) = player.setRate(rate)

    override fun setUrl(url: String) {
        playUrl = url
    }
    /**
     * A null callback passes a null listener to the snapshot call.
     */
    override fun takeSnapshot(callback: ((Bitmap) -> Unit)?) = player.snapshot(callback?.let { SnapshotListener2(callback) })
    override fun startPlay() {
        // A null or empty URL goes to throwIllegalState and does not reach the player.
        when (true) {
            playUrl.isNullOrEmpty() -> throwIllegalState("回放未初始化")
            else -> {}
        }
        // The config is applied on each start, just before playback begins.
        player.setConfig(config.playConfig)
        player.startPlay(playUrl)
    }

    override fun stopPlay(isNeedClearLastImg: Boolean) {
        player.stopPlay(isNeedClearLastImg)
    }

    override fun getStreamType(streamUrl: String): Int {
        // Always -1; this player does not work out a stream type from the URL.
        return -1
    }

}
