/*
 * Function object that forwards each call to the activity's badNetworkCall.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 的糟糕网络状态操作
 */
class VideoPlayActivityBadNetworkAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.badNetworkCall()
    }
}
