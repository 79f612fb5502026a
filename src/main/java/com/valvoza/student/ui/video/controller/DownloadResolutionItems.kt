package com.valvoza.student.ui.video.controller

import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.api.model.SimplifyVideoData

/** One resolution a video can be played or downloaded at. */
class DownloadResolutionItem(val resolution: VideoResolution)

object DownloadResolutionItems {
    /**
     * 720P always; 1080P too when the video has a 1080P address and the limit (null: none) allows it.
     * Highest first.
     */
    fun build(video: SimplifyVideoData, limit: VideoResolution?): List<DownloadResolutionItem> =
        VideoResolution.values()
            .filter { it == VideoResolution.RESOLUTION_720P || (!video.video1080pUrl.isNullOrBlank() && (limit == null || it.value <= limit.value)) }
            .sortedByDescending { it.value }
            .map { DownloadResolutionItem(it) }
}
