/*
 * Wraps an ExoPlayer Player behind PlaybackAdapterBase: every property and command forwards
 * directly to the player field, which is mutable, so assigning a new player redirects all later
 * calls. Start and pause only toggle playWhenReady.
 */
package app.databinding.gesture

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player

open class PlaybackAdapter(var player: Player) : PlaybackAdapterBase() {
    override val currentPosition: Long
        get() = player.currentPosition

    override val duration: Long
        get() = player.duration


    /**
     * 当前速度
     */
    override val speed: Float
        get() = player.playbackParameters.speed

    /**
     * 当前播放进度百分比
     */
    override val progressPercent: Int
        get() = (1f * player.currentPosition / player.duration * 100).toInt()


    /**
     * 判断播放器是否在播放
     */
    override val isPlaying: Boolean
        get() = player.isPlaying

    /**
     * 暂停播放器
     */
    override fun pausePlayer() {
        player.playWhenReady = false
    }

    /**
     * 启动播放器
     */
    override fun startPlayer() {
        player.playWhenReady = true
    }

    /**
     * 播放器跳转到进度条指定位置
     */
    override fun seekToPosition(position: Long) {
        player.seekTo(position)
    }

    /**
     * 播放器跳转到指定百分比
     */
    override fun seekToPercent(percent: Int) {
        // Multiplies before dividing so Long arithmetic keeps precision: 50 percent of 200000 ms
        // gives 10000000 / 100 = 100000 ms.
        seekToPosition(player.duration * percent / 100)
    }

    /**
     * 设置播放倍速
     */
    override fun setSpeed(speed: Float) {
        // The single-argument PlaybackParameters keeps pitch at its default.
        player.playbackParameters = PlaybackParameters(speed)
    }
}
