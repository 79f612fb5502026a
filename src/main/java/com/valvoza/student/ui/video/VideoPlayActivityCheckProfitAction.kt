/*
 * Callback run after a rights check: it may update the presenter's right status, then always
 * passes the stored flag and data to onResult.
 */
package com.valvoza.student.ui.video

import app.course.model.toRightStatus as rightStatusOf
import com.valvoza.student.ui.video.api.model.VideoData

/**
 * VideoPlayActivity 检查权益后的回调操作
 */
internal class VideoPlayActivityCheckProfitAction(
    private val rightCode: Int,
    private val onResult: (Boolean, VideoData) -> Unit,
    private val flag: Boolean,
    private val data: VideoData,
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        // A zero code skips the status update entirely.
        if (rightCode != 0) {
            val status = rightStatusOf(rightCode)
            // Codes that map to no status are ignored.
            if (status != null) {
                activity.getVideoPresenter().updateRightStatus(status)
            }
        }
        onResult(flag, data)
    }
}
