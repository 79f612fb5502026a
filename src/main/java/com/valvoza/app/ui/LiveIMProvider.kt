package com.valvoza.app.ui

import com.valvoza.app.observer.LiveIM

/**
 * Creates a new [LiveIM] instance.
 */
object LiveIMProvider : (() -> LiveIM) {
    /**
     * Each call builds a fresh instance; nothing is cached or shared.
     */
    override fun invoke() = LiveIM()
}
