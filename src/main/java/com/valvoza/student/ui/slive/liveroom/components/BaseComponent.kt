package com.valvoza.student.ui.slive.liveroom.components

import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

/** A control of the live room bound to its current player; told each time the player changes. */
open class BaseComponent {
    var player: SVideoPlayer? = null
        private set

    fun setPlayer(newPlayer: SVideoPlayer?) = onPlayerChanged(player, newPlayer)

    open fun onPlayerChanged(oldPlayer: SVideoPlayer?, newPlayer: SVideoPlayer?) {
        player = newPlayer
    }
}
