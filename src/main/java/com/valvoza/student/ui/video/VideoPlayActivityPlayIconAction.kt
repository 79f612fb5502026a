/*
 * Function object that forwards each call to the activity's playIconClick.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 的播放图标点击操作
 */
class VideoPlayActivityPlayIconAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.playIconClick()
    }
}
