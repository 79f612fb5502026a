package com.valvoza.app.ui

import com.valvoza.app.observer.LiveDanmu

/**
 * Creates a new [LiveDanmu] instance.
 */
object LiveDanmuProvider : (() -> LiveDanmu) {
    /**
     * Each call builds a fresh instance; nothing is cached or shared.
     */
    override fun invoke() = LiveDanmu()
}
