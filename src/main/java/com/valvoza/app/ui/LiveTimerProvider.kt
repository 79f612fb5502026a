package com.valvoza.app.ui

import com.valvoza.teacher.ui.torvotra.video.LiveTimer

/**
 * Creates a new [LiveTimer] instance.
 */
object LiveTimerProvider : (() -> LiveTimer) {
    /**
     * Each call builds a fresh instance; nothing is cached or shared.
     */
    override fun invoke() = LiveTimer()
}
