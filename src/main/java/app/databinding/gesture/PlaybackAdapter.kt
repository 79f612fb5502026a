package app.databinding.gesture

import i.t.a.a.g1
import i.t.a.a.i1

open class PlaybackAdapter(var player: i1) : PlaybackAdapterBase() {
    override val currentPosition: Long
        get() = player.currentPosition

    override val duration: Long
        get() = player.duration


    /**
     * 当前速度
     */
    override val speed: Float
        get() = player.c().a

    /**
     * 当前播放进度百分比
     */
    override val progressPercent: Int
        get() = (1f * player.currentPosition / player.duration * 100).toInt()


    /**
     * 判断播放器是否在播放
     */
    override val isPlaying: Boolean
        get() = player.F0()

    /**
     * 暂停播放器
     */
    override fun pausePlayer() {
        player.S(false)
    }

    /**
     * 启动播放器
     */
    override fun startPlayer() {
        player.S(true)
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
        // Multiplying before dividing keeps integer precision, e.g. 200000 ms at 25 gives 50000
        // ms.
        seekToPosition(player.duration * percent / 100)
    }

    /**
     * 设置播放倍速
     */
    override fun setSpeed(speed: Float) {
        player.d(g1(speed))
    }
}
