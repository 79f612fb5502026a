package com.valvoza.app.ui

import com.valvoza.app.observer.LiveRoomAnimation

/**
 * Creates a new [LiveRoomAnimation] instance.
 */
object LiveRoomAnimationProvider : (() -> LiveRoomAnimation) {
    /**
     * Each call builds a fresh instance; nothing is cached or shared.
     */
    override fun invoke() = LiveRoomAnimation()
}
