package com.valvoza.app.sdk.media

/** The play mode chosen on the video page ("order", "single", "random"…), kept for the next video played. */
object MediaPlayConfig {
    var playMode = "order"
        private set

    fun setPlayMode(mode: String) {
        playMode = mode
    }
}
