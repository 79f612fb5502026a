/*
 * Binds an image button to a player's play/pause state. Each click toggles playback, and both the
 * toggle and the player's state-change callback refresh the icon. Assigning player registers that
 * callback on the new player.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.widget.ImageView
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer
import com.valvoza.student.ui.slive.liveroom.player.doOnStateChanged
import app.ext2.setOnClick
import org.jetbrains.anko.imageResource

/**
 * 播放/暂停控制
 */
class PlayPauseController(
        private val view: ImageView
) {

    /**
     * 是否是用户点击了暂停按钮
     */
    private var isUserPaused: Boolean = false

    private var videoPlayer: SVideoPlayer? = null
        set(value) {
            // The same player is ignored, so the state callback is not registered on it twice.
            if (field == value) {
                return
            }

            field = value
            value?.let { observePlayer(it) }
        }

    init {
        view.setOnClick {
            toggle()
        }
    }

    var player: SVideoPlayer?
        get() = videoPlayer
        set(value) {
            videoPlayer = value
        }

    private fun observePlayer(player: SVideoPlayer) {
        player.doOnStateChanged { _, _ ->
            update()
        }
    }

    /**
     * With no player attached this is false, so the icon shows play.
     */
    private fun isPlaying(): Boolean {
        return videoPlayer?.isPlaying ?: false
    }

    private fun pause() {
        videoPlayer?.apply {
            // An unprepared player is left running, but the icon is still refreshed afterwards.
            if (isPrepared()) {
                pause()
            }
        }

        update()
    }

    /**
     * A STARTED player is resumed and a prepared one is started; in any other state playback is
     * left unchanged.
     */
    private fun play() {
        videoPlayer?.apply {
            if (isInState(SVideoPlayer.PlayerState.STARTED)) {
                resume()
            } else if (isPrepared()) {
                start()
            }
        }

        update()
    }

    fun toggle(isUserAction: Boolean = true) {
        // Pausing records whether the pause was user-driven; any play attempt clears the flag.
        isUserPaused = if (isPlaying()) {
            pause()
            isUserAction
        } else {
            play()
            false
        }
    }

    private fun update() {
        if (isPlaying()) {
            view.imageResource = R.mipmap.slive_ic_pause
        } else {
            view.imageResource = R.mipmap.slive_ic_play
        }
    }
}
