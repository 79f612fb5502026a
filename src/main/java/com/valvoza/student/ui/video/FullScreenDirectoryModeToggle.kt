/*
 * Flips the player controller's directory mode and shows a short toast naming the new mode. If the
 * full-screen playlist dialog is open, it is switched to the directory list or the video list to
 * match.
 */
package com.valvoza.student.ui.video

import android.widget.Toast
import com.valvoza.merchant.core.ui.media.PlayListItemType

internal class FullScreenDirectoryModeToggle(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.videoPlayerController.setDirectoryMode(!activity.videoPlayerController.isDirectoryMode())
        // The mode is read back after the flip, so the toast and list type follow whatever state
        // the controller now holds.
        if (activity.videoPlayerController.isDirectoryMode()) {
            Toast.makeText(activity, "按课程目录学习", Toast.LENGTH_SHORT).show()
            activity.fullScreenPlayListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_DIRECTORY_LIST)
        } else {
            Toast.makeText(activity, "仅播放课程视频", Toast.LENGTH_SHORT).show()
            activity.fullScreenPlayListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_VIDEO_LIST)
        }
    }
}
