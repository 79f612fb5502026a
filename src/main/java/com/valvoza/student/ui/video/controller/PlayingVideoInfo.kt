package com.valvoza.student.ui.video.controller

import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.api.model.SimplifyVideoData

/** The video now playing and the highest resolution it may play at, as bindResolution last got them. */
class PlayingVideoInfo(val video: SimplifyVideoData, val resolutions: VideoResolution?) {
    val resolutionSources get() = video
    val resolutionConfig get() = resolutions
}
