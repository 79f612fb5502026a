package com.valvoza.app.ui.diagnostics.live.full

import androidx.annotation.Keep

import com.valvoza.app.ui.diagnostics.live.SLiveSession

/**
 * 直播回放全程监控描述
 * @param fullstats 全程监控状态
 */
@Keep
data class SLiveFullSession(
    val sessionId: String,
    val fullstats: SLiveFullStats = SLiveFullStats(),
) {

    /**
     * @param stats 状态信息
     * @param cpuFlow CPU 结果列表
     * @param sysCpuAvg 平均总 CPU 占用率
     * @param appCpuAvg 平均 App CPU 占用率
     * @param stuckCount 卡顿次数
     * @param stuckTime 卡顿时长
     * @param errorCode 播放错误码
     * @param errorCodeName 播放错误码名称
     * @param errorDetail 播放错误信息
     */
    @Keep
    data class SLiveFullStats(
        var stats: SLiveStats = SLiveStats(),
        var cpuFlow: MutableList<CpuItem> = mutableListOf(),
        var appCpuAvg: Float = 0f,
        var sysCpuAvg: Float = 0f,
        var stuckCount: Int = 0,
        var stuckTime: Long = 0,
        var errorCode: Int = 0,
        var errorCodeName: String? = null,
        var errorDetail: String? = null,
    )

    /**
     * @param videoUrl 视频地址
     * @param playDurationMs 视频时长
     * @param videoSize 视频尺寸
     */
    @Keep
    data class SLiveStats(
        var videoUrl: String? = null,
        var isDownloaded: Boolean = false,
        var playDurationMs: Int? = -1,
        var playProgressMs: Int? = -1,
        var maxPlayProgressMs: Int? = -1,
        var videoSize: SLiveSession.VideoSizeSpec? = null,
        var receiveHwAccFail: Boolean = false,
        var receiveStartVideoDecoder: Boolean = false,
        var rapidEvents: MutableMap<Int, String?>? = null,
        val eventFlow: MutableList<SLiveSession.PlayEvent> = mutableListOf(),
        val stateFlow: MutableList<SLiveSession.StateEvent> = mutableListOf(),
        var reportFail: Int = 0,
        var reportSuccess: Int = 0,
    )

    /**
     * @param cpu CPU 占用率
     * @param time 采样时间
     */
    @Keep
    data class CpuItem(
        val cpu: Float,
        val time: Long
    )
}
