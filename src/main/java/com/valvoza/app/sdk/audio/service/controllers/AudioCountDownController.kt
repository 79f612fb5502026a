/*
 * Runs a count down that stops playback, controlled through media session commands. A set command
 * stores a duration in seconds and schedules a main-looper task for that uptime; the task pauses
 * the player and clears the state. In end-of-current-track mode nothing is scheduled, and the
 * state is cleared when the playlist asks to play the next item. Every state change is sent as a
 * session event, and a get command replies through the caller's ResultReceiver.
 */
package com.valvoza.app.sdk.audio.service.controllers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.os.bundleOf
import app.player.media.MediaItemWatcher
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.valvoza.app.sdk.audio.model.COUNT_DOWN_CURRENT
import com.valvoza.app.sdk.audio.model.COUNT_DOWN_NONE
import com.valvoza.app.sdk.audio.model.CountDownState
import com.valvoza.app.sdk.audio.model.NO_COUNT_DOWN
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController

class AudioCountDownController(
    private val mediaSession: MediaSessionCompat,
    private val playlistController: AudioPlaylistController,
) : MediaItemWatcher(),
    MediaSessionConnector.CommandReceiver {

    /**
     * Because the setter sends the event, every assignment is broadcast, including resets to
     * NO_COUNT_DOWN.
     */
    private var countDownState: CountDownState = NO_COUNT_DOWN
        set(value) {
            field = value
            sendCountDownChangedEvent(value)
        }
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val countDownEndTask = Runnable { onCountDownEnd() }

    init {
        // This is registered at construction, so the playlist controller checks this hook before
        // moving to the next item.
        playlistController.onInterceptPlayNext = this::onInterceptPlayNext
    }

    /**
     * A positive duration becomes an uptime deadline, for example 30 seconds gives now() + 30000.
     * Every other value gives -1, which means nothing is scheduled.
     */
    private fun getTargetTime(countDownSeconds: Long): Long {
        return if (countDownSeconds != COUNT_DOWN_CURRENT && countDownSeconds > 0) {
            getTargetTimeSinceNow(countDownSeconds * 1000)
        } else {
            -1L
        }
    }

    /**
     * The delay never drops below 500 ms, so a deadline is always at least half a second ahead.
     */
    private fun getTargetTimeSinceNow(delayMs: Long): Long = now() + delayMs.coerceAtLeast(500L)

    private fun invalidateCountDownState(countDownSeconds: Long = countDownState.countDownSeconds) {
        // Anything other than a positive duration or "end of current track" means no count down.
        val seconds = countDownSeconds.takeIf { it == COUNT_DOWN_CURRENT || it > 0 } ?: COUNT_DOWN_NONE
        val targetTime = getTargetTime(seconds)
        // Any pending task is removed first, so each new setting restarts the count down and at
        // most one task is pending.
        handler.removeCallbacks(countDownEndTask)
        if (targetTime > 0) {
            handler.postAtTime(countDownEndTask, targetTime)
        }
        countDownState = CountDownState(seconds, targetTime)
    }

    private fun now(): Long = SystemClock.uptimeMillis()

    /**
     * This returns true and clears the state without pausing, but only in end-of-current-track
     * mode.
     */
    private fun onInterceptPlayNext(mediaItem: MediaItem?): Boolean {
        return if (countDownState.countDownSeconds == COUNT_DOWN_CURRENT) {
            onCountDownEnd(false)
            true
        } else {
            false
        }
    }

    private fun onCountDownEnd(pause: Boolean = true) {
        if (pause) {
            player?.pause()
        }
        countDownState = NO_COUNT_DOWN
    }

    private fun sendCountDownChangedEvent(countDownState: CountDownState) {
        mediaSession.sendSessionEvent(
            "com.valvoza.app.sdk.audio.session.SESSION_EVENT_COUNT_DOWN_STATE_CHANGED",
            bundleOf("com.valvoza.app.sdk.audio.extra.EXTRA_COUNT_DOWN_STATE" to countDownState)
        )
    }

    override fun onCommand(
        player: Player,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean {
        return when (command) {
            "com.valvoza.app.sdk.audio.command.CMD_GET_COUNT_DOWN_STATE" -> onGetCountDownInfo(cb)
            "com.valvoza.app.sdk.audio.command.CMD_SET_COUNT_DOWN" -> onSetCountDown(extras)
            else -> false
        }
    }

    /**
     * Missing extras return false. A missing seconds key defaults to 0, which clears the count
     * down.
     */
    private fun onSetCountDown(extras: Bundle?): Boolean {
        return extras?.let {
            invalidateCountDownState(
                it.getLong(
                    "com.valvoza.app.sdk.audio.extra.EXTRA_COUNT_DOWN_SECONDS",
                    0L
                )
            )
            true
        } ?: false
    }

    private fun onGetCountDownInfo(cb: ResultReceiver?): Boolean {
        return if (cb == null) {
            false
        } else {
            // This replies with result code 0 and the current state.
            cb.send(
                0,
                bundleOf("com.valvoza.app.sdk.audio.extra.EXTRA_COUNT_DOWN_STATE" to countDownState)
            )
            true
        }
    }
}
