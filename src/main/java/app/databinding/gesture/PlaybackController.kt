/*
 * Abstract contract for a playback control overlay: an implementation supplies its View, shows and
 * hides it, mirrors play, pause, volume, progress, brightness and seeking, and reports timeouts
 * through the PlaybackCallback passed to setCallback.
 */
package app.databinding.gesture

import android.view.View

abstract class PlaybackController {
    /**
     * 设置CallBack
     */
    abstract fun setCallback(callback: PlaybackCallback)

    /**
     * 获取View
     */
    abstract fun getView(): View

    /**
     * 显示
     */
    abstract fun show()

    /**
     * 隐藏
     */
    abstract fun hide()

    abstract fun setVolume(volume: Int)

    abstract fun play()

    abstract fun pause()

    /**
     * 释放
     */
    abstract fun release()

    abstract fun setProgress(progress: Int)

    /**
     * 锁屏
     */
    abstract fun lock()

    /**
     * seek到指定位置
     */
    abstract fun seekTo(screenWidth: Int, totalDistance: Long)

    abstract fun setBrightness(brightness: Int)

    /**
     * PlaybackController 的回调
     */
    interface PlaybackCallback {
        fun onTimeout()
    }
}
