/*
 * Holds buffering diagnostics for one media session. Each session pairs a MediaItem with mutable
 * LoadingStats, so the count and event list can be updated in place while playback runs.
 */
package com.valvoza.app.ui.diagnostics.media.loading

import androidx.annotation.Keep
import com.google.android.exoplayer2.MediaItem
import org.json.JSONObject

/**
 * The default LoadingStats is built on each constructor call, so sessions share an event list only
 * when a caller passes the same one.
 */
@Keep
data class PlaybackLoadingSession(
    val sessionId: String,
    val mediaItem: MediaItem,
    val loadingStats: LoadingStats = LoadingStats(loadingCount = 0, loadingEvents = ArrayList())  // 缓冲数据
) {
    @Keep
    data class LoadingStats(
        var loadingCount: Int, //缓冲次数
        val loadingEvents: MutableList<LoadingEvent>  //缓冲事件列表
    )
    
    /**
     * startTime and startOnPosition are fixed once an event is created, while url,
     * loadingDuration, frozenType and network can be set later.
     */
    @Keep
    data class LoadingEvent(
        var url: String? = null,
        val startTime: Long,   //缓冲开始的时间戳
        val startOnPosition: Long,   //缓冲开始的播放位置
        var loadingDuration: Long,   //缓冲持续时长
        var frozenType: Int = 0,
        var network: JSONObject?  //缓冲期间网络环境
    )
}
