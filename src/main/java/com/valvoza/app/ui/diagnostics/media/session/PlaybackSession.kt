/*
 * Records one playback session: its id, start time as both text and epoch-style Long, the
 * MediaItem played, and a Stats holder whose fields start empty and are set in place as decoder,
 * format, size, bandwidth and state data arrive.
 */
package com.valvoza.app.ui.diagnostics.media.session

import androidx.annotation.Keep
import com.google.android.exoplayer2.MediaItem

/**
 * @description 记录播放session信息
 */
@Keep
data class PlaybackSession(
    val sessionId: String,
    val startTime: String,
    val startTimestamp: Long,
    val mediaItem: MediaItem,
    val stats: Stats = Stats()
) {

    /**
     * Every field is a var; firstFrameTime defaults to -1, not null, so both mean "not recorded".
     * copy() shares the same stateFlow list.
     */
    @Keep
    data class Stats(
        var videoDecoder: Decoder? = null,
        var videoInputFormat: InputFormat? = null,
        var audioDecoder: Decoder? = null,
        var audioInputFormat: InputFormat? = null,
        var videoSize: VideoSizeSpec? = null,
        var firstFrameTime: Long? = -1,
        var bandwidth: Bandwidth? = null,
        var stateFlow: MutableList<StateEvent> = mutableListOf()
    )

    @Keep
    data class Decoder(
        val name: String?,
        val isHardwareDecoder: Boolean?,
        val initDurationMs: Long?
    )

    @Keep
    data class InputFormat(
        val format: String?,
        val decoderEvaluation: DecoderEvaluation?
    )

    /**
     * result and discardReason are kept as raw Int codes with no mapping here.
     */
    @Keep
    data class DecoderEvaluation(
        val decoder: String?,
        val oldFormat: String?,
        val newFormat: String?,
        val result: Int?,
        val discardReason: Int?
    )

    /**
     * Unlike the other records, all fields are non-null.
     */
    @Keep
    data class VideoSizeSpec(
        val width: Int,
        val height: Int,
        val rotation: Int,
        val pixelRatio: Float
    )

    @Keep
    data class Bandwidth(
        val loadMs: Int?,
        val bytesLoaded: Long?,
        val bitrate: Long?
    )

    /**
     * Entries of stateFlow; time is kept as text.
     */
    @Keep
    data class StateEvent(
        val state: String?,
        val extras: String?,
        val time: String?
    )
}
