/*
 * Records one live-playback session for diagnostics: identity fields are fixed at construction,
 * playback fields change as the session runs, and two lists hold play and state events in the
 * order they are added.
 */
package com.valvoza.app.ui.diagnostics.live

import androidx.annotation.Keep

@Keep
data class SLiveSession(
    val startTime: String,
    val startTimestamp: Long,
    val resourceId: String,
    val cUserId: String?,
    var videoUrl: String? = null,
    var isDownloaded: Boolean = false,
    var playDurationMs: Int? = -1,
    var playProgressMs: Int? = -1,
    var maxPlayProgressMs: Int? = -1,
    var videoSize: VideoSizeSpec? = null,
    var receiveHwAccFail: Boolean = false,
    var receiveStartVideoDecoder: Boolean = false,
    var rapidEvents: Map<Int, String>? = null,

    val eventFlow: MutableList<PlayEvent> = mutableListOf(),
    val stateFlow: MutableList<StateEvent> = mutableListOf()
) {
    @Keep
    data class StateEvent(
        val state: String?,
        val extras: String?,
        val time: String?
    )

    @Keep
    data class PlayEvent(
        val event: Int,
        val eventName: String?,
        val params: String?,
        val time: String?
    )

    @Keep
    data class VideoSizeSpec(
        val width: Int,
        val height: Int
    )
}
