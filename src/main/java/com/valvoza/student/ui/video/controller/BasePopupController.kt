package com.valvoza.student.ui.video.controller

import com.lxj.xpopup.core.BasePopupView
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.api.model.SimplifyVideoData

/** What the video page's popup controllers share: the popup now shown and the playing video's resolutions. */
open class BasePopupController {
    var popupView: BasePopupView? = null
    var playingVideoInfo: PlayingVideoInfo? = null
    var curResolution = VideoResolution.RESOLUTION_720P

    open fun onDestroy() {
        popupView?.dismiss()
        popupView = null
    }

    /** data null: no video yet, so no popup opens; resolution is the highest the video may play at. */
    open fun bindResolution(data: SimplifyVideoData?, curSel: VideoResolution, resolution: VideoResolution?) {
        playingVideoInfo = data?.let { PlayingVideoInfo(it, resolution) }
        curResolution = curSel
    }
}
