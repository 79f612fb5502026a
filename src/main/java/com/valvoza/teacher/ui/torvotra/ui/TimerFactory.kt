/*
 * Produces a new LiveTimer on every call, as a no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.LiveTimer

object TimerFactory : Function0<LiveTimer> {
    override fun invoke(): LiveTimer {
        return LiveTimer()
    }
}
