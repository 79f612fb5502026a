/*
 * Singleton function object that returns a new LiveRoomAnimation on each call.
 */
package com.valvoza.app.ui

import com.valvoza.app.observer.LiveRoomAnimation

object LiveRoomAnimationFactory : () -> LiveRoomAnimation {
    override fun invoke(): LiveRoomAnimation = LiveRoomAnimation()
}
