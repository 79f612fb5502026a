/*
 * Adapter that forwards the before and after quality scores and a status code to
 * initNetworkQualityMonitor.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 网络质量变化监听器
 */
class VideoPlayActivityNetworkQualityListener(
    private val activity: VideoPlayActivity
) : (Long, Long, Int) -> Unit {
    override fun invoke(beforeScore: Long, afterScore: Long, status: Int) {
        activity.initNetworkQualityMonitor(beforeScore, afterScore, status)
    }
}
