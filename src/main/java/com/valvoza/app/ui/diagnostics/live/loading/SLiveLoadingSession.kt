/*
 * Holds one live-stream loading diagnostic session: identifying fields plus a running count and a
 * list of per-loading records that the diagnostics class changes in place.
 */
package com.valvoza.app.ui.diagnostics.live.loading

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class SLiveLoadingSession(
    val startTime: String,
    val startTimestamp: Long,
    val resourceId: String,
    val cUserId: String?,
    val sliveNetworkStats: SliveNetworkStats,
){
    @Keep
    data class SliveNetworkStats(
        var loadingCount: Int,
        val loadingStats:  MutableList<SliveLoadingStats>)

    /**
     * One record per LOADING event; loadingContinuedTime is set later, when loading ends.
     */
    @Keep
    data class SliveLoadingStats(
        val currentTime: Long,
        val loadingBeginOnPosition: Long,   //开始loading时的视频进度
        var loadingContinuedTime: Long,
        val memUsedPercent: Float,
        var networkDiagnostics: JSONObject?,
        val videoUrl: String
    )
}
