/*
 * Publishes an estimated playback position by polling the client's playback state on the main
 * looper every POLL_INTERVAL_MS while the LiveData has observers. Activation starts a poll
 * immediately; deactivation clears the flag and drops pending callbacks.
 */
package app.audio.ui.impl

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.audio.client.AudioClient

/**
 * 播放进度追踪器
 * 通过 LiveData 的 onActive/onInactive 实现：
 * - 有观察者时自动开始 Handler 轮询
 * - 无观察者时自动停止
 */
internal class PlaybackProgressTracker(
    private val audioClient: AudioClient,
) {

    val progress: ProgressLiveData<Long> = ProgressLiveData<Long>().apply {
        postValue(0L)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each poll reads this flag to decide whether to reschedule, so clearing it on inactivity
     * stops the chain even if a poll is already running.
     */
    private var active = true

    inner class ProgressLiveData<T> : MutableLiveData<T>() {
        override fun onActive() {
            active = true
            postProgressPoll(0)
        }

        override fun onInactive() {
            active = false
            // Passing null removes every pending poll posted on this handler.
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun postProgressPoll(delay: Long): Boolean = handler.postDelayed({
        val state = audioClient.playbackState.value
        val computedProgress = state?.let {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) {
                // For example, position 10000 with 400 ms since the last update and speed 1.5 gives 10600.
                val deltaMs = SystemClock.elapsedRealtime() - it.lastPositionUpdateTime
                (it.position + deltaMs * it.playbackSpeed).toLong()
            } else {
                it.position
            }
        }
        // Posts only when the value changes, so a paused position doesn't wake observers on every
        // poll; a null state posts nothing.
        if (computedProgress != null && progress.value != computedProgress) {
            progress.postValue(computedProgress)
        }
        if (active) {
            postProgressPoll(ProgressConfig.POLL_INTERVAL_MS)
        }
    }, delay)
}
