/*
 * Defines a common player API for playback, rendering, URL, snapshots and lifecycle hooks. Callers
 * set a URL before starting play, and events reach the optional listener. Seeking, rate, attach
 * and detach default to doing nothing.
 */
package app.vodplayer

import android.graphics.Bitmap
import com.tencent.rtmp.ui.TXCloudVideoView

abstract class BasePlayer {
    /**
     * Null means events are dropped; implementations forward events to it only when it is set.
     */
    var listener: PlayerEventListener? = null
    abstract val isPlaying: Boolean
    abstract val playPosition: Int
    abstract val duration: Long

    abstract fun pause()
    abstract fun resume()
    open fun seek(position: Int) {}
    abstract fun setRenderView(renderView: TXCloudVideoView?)

    abstract fun setRenderMode(mode: Int)
    abstract fun setRenderRotation(rotation: Int)
    open fun setRate(rate: Float) {}

    abstract fun hasUrl(): Boolean
    abstract var progress: Int
    abstract val isReady: Boolean

    abstract fun setUrl(url: String)
    abstract fun takeSnapshot(callback: ((Bitmap) -> Unit)? = null)
    abstract fun startPlay()
    abstract fun stopPlay(isNeedClearLastImg: Boolean = false)
    abstract fun getStreamType(streamUrl: String): Int
    open fun onAttach() {}
    open fun onDetach() {}
}
