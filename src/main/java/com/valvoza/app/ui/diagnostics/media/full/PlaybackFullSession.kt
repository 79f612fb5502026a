/*
 * Holds one playback session's media item together with its mutable aggregate statistics: the base
 * session stats, sampled CPU readings with app and system averages, stall count and duration, and
 * error code details. The statistics use var fields so they can be updated in place.
 */
package com.valvoza.app.ui.diagnostics.media.full

import androidx.annotation.Keep
import com.google.android.exoplayer2.MediaItem
import com.valvoza.app.ui.diagnostics.media.session.PlaybackSession

@Keep
data class PlaybackFullSession(
    val sessionId: String,
    val mediaItem: MediaItem,
    val fullstats: FullStats = FullStats(),
) {
    @Keep
    data class FullStats(
        var stats: PlaybackSession.Stats = PlaybackSession.Stats(),
        var cpuFlow: MutableList<CpuItem> = mutableListOf(),
        var appCpuAvg: Float = 0F,
        var sysCpuAvg: Float = 0F,
        var stuckCount: Int = 0,
        var stuckTime: Long = 0L,
        var errorCode: Int = 0,
        var errorCodeName: String? = null,
        var errorDetail: String? = null
    )

    /**
     * Each sample pairs a CPU reading with the time it was taken.
     */
    @Keep
    data class CpuItem(val cpu: Float, val time: Long)
}
