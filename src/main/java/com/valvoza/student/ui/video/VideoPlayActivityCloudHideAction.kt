/*
 * Hides the cloud change tips view, then asks the resolution presenter, if one exists, to check
 * network quality.
 */
package com.valvoza.student.ui.video

import com.valvoza.student.ui.video.view.CloudChangeTipsView

/**
 * VideoPlayActivity 的云端隐藏操作
 */
internal class VideoPlayActivityCloudHideAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<CloudChangeTipsView>(R.id.cloud_change_tips_view).hide()
        activity.resolutionPresenter?.checkNetworkQuality()
    }
}
