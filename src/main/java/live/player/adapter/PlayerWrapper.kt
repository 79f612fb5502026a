/*
 * Adapts SVideoPlayer to the gesture PlayerController. Time values from the player are multiplied
 * by 1000, and seek divides by 1000. The playback speed is cached from the player's LiveData. A
 * null player turns each call into a no-op or a default value.
 */
package live.player.adapter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.databinding.gesture.PlayerController
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class PlayerWrapper(val context: Context, val player: SVideoPlayer?) : PlayerController() {

    private var playbackRate = 1F

    /**
     * The context must be a LifecycleOwner whenever a player is given, or the cast throws.
     */
    init {
        player?.getSpeedLiveData()?.observe((context as LifecycleOwner), object : Observer<Float> {
            override fun onChanged(t: Float) {
                playbackRate = t
            }
        })
    }

    override fun getDuration(): Long {
        return (player?.getDuration() ?: 0L) * 1000
    }

    override fun getProgress(): Long {
        return player?.run { getCurrentPosition().toLong() * 1000 } ?: -1L
    }

    override fun getPlaybackRate(): Float {
        return playbackRate
    }

    override fun getProgressPercent(): Int {
        // This equals position*100/duration in player units: position 30 of 120 gives
        // 30*100/120000*1000 = 25.
        return (((player?.getCurrentPosition() ?: 0) * 100.0f / getDuration()) * 1000).toInt()
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    override fun pause() {
        player?.pause()
    }

    override fun resume() {
        player?.resume()
    }

    override fun seek(position: Long) {
        player?.seekTo((position / 1000).toInt())
    }

    override fun seekByPercent(percent: Int) {
        player?.run {
            // Uses the player's raw duration, so 25 percent of 200 seeks to 50.
            seekTo((getDuration() * (percent / 100f)).toInt())
        }
    }

    override fun setRate(speed: Float) {
        player?.setSpeed(speed)
    }
}
