/*
 * Function object that forwards each call to the activity's endCall.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 的结束通话操作
 */
class VideoPlayActivityEndCallAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.endCall()
    }
}
