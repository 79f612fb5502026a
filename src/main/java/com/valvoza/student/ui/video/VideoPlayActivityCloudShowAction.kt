/*
 * Looks up the activity's cloud change tips view on each call and sets its status to Show.
 */
package com.valvoza.student.ui.video

import com.valvoza.student.ui.video.view.CloudChangeTipsView

/**
 * VideoPlayActivity 的云端显示操作
 */
internal class VideoPlayActivityCloudShowAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<CloudChangeTipsView>(R.id.cloud_change_tips_view).updateStatus(CloudChangeTipsView.Status.Show)
    }
}
