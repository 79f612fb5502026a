package com.valvoza.student.ui.slive.model

/**
 * A live room's status as the small live room reads it: the room status code, whether the live runs
 * on the web only, the live state (0 reconnecting, 1 live, 2 finished, …), the playback's state
 * (1 ready) and whether a playback exists.
 */
data class SLiveStatusModel(
    val status: Int,
    val isWebOnly: Boolean,
    private val aliveState: Int,
    private val playbackState: Int,
    private val playbackEnabled: Boolean
) {
    fun liveStatus() = aliveState
    fun playbackStatus() = playbackState
    fun hasPlayback() = playbackEnabled
}
