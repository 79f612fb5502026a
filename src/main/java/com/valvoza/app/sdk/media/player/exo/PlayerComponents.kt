/*
 * Tracks the listeners attached to one Player so each can be detached alone, or all at once by
 * release. A PlayerListenerBase is bound by setting its player and unbound through detachPlayer;
 * any other listener goes through addListener and removeListener.
 */
package com.valvoza.app.sdk.media.player.exo

import com.google.android.exoplayer2.Player
import app.player.media.PlayerListenerBase

/**
 * Support add component, remove, release
 * Component is Player.Listener
 */
internal class PlayerComponents(private val player: Player) {

    private val components by lazy {
        mutableListOf<Player.Listener>()
    }

    fun add(component: Player.Listener) {
        // A listener already held is ignored, so it is never attached twice.
        if (components.contains(component)) return
        components.add(component)
        //add component Listen
        if (component is PlayerListenerBase) {
            component.player = player
        } else {
            player.addListener(component)
        }
    }

    fun remove(component: Player.Listener) {
        components.remove(component)
        if (component is PlayerListenerBase) {
            component.detachPlayer()
        } else {
            player.removeListener(component)
        }
    }

    fun release() {
        //listener remove
        components.forEach { component ->
            if (component is PlayerListenerBase) {
                component.detachPlayer()
            } else {
                player.removeListener(component)
            }
        }
        components.clear()
    }
}
