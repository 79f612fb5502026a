package com.valvoza.app.ui

import com.valvoza.app.observer.LiveTimer

/**
 * Each call builds a fresh LiveTimer; nothing is shared between calls.
 */
object LiveTimerFactory : () -> LiveTimer {
    override fun invoke(): LiveTimer = LiveTimer()
}
