/*
 * Keeps one ExoPlayer, built on the first play and reused until release, and shows it in the
 * latest StyledPlayerView it was given. A detach listener on that view releases the player when
 * the view leaves its window, and a later play builds a new one.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView

/** Plays a lesson's replay (ExoPlayer) in a player view, at a chosen speed; it lets go when the view goes. */
class LiveReviewPlayer {
    private var player: ExoPlayer? = null
    private var currentView: View? = null
    private val detachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            // Only the current view releases the player, because play removes the listener from
            // the previous view before switching.
            if (v === currentView) release()
        }
    }
    var playbackSpeed = 1.0f
        set(value) {
            field = value
            player?.setPlaybackSpeed(value)
        }

    fun play(view: StyledPlayerView, url: String) {
        val exo = player ?: ExoPlayer.Builder(view.context).build().also { player = it }
        exo.setPlaybackSpeed(playbackSpeed)
        view.player = exo
        currentView?.removeOnAttachStateChangeListener(detachListener)
        currentView = view
        view.addOnAttachStateChangeListener(detachListener)
        exo.setMediaItem(MediaItem.fromUri(url))
        exo.prepare()
        exo.playWhenReady = true
    }

    fun release() {
        player?.release()
        player = null
    }
}
