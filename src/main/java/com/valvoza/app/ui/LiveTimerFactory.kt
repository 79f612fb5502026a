/*
 * Singleton function object that returns a new LiveTimer on each call.
 */
package com.valvoza.app.ui

import com.valvoza.teacher.ui.torvotra.video.LiveTimer

object LiveTimerFactory : () -> LiveTimer {
    override fun invoke(): LiveTimer = LiveTimer()
}
