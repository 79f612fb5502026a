package app.databinding.gesture

/** What the playback gestures drive on a player: position, duration, speed and play state. */
abstract class PlaybackAdapterBase {
    abstract val currentPosition: Long
    abstract val duration: Long
    abstract val speed: Float
    abstract val progressPercent: Int
    abstract val isPlaying: Boolean

    abstract fun pausePlayer()
    abstract fun startPlayer()
    abstract fun seekToPosition(position: Long)
    abstract fun seekToPercent(percent: Int)
    abstract fun setSpeed(speed: Float)
}
