/*
 * Flips the player controller's directory mode and shows a toast naming the new mode. When the
 * playlist dialog exists, it is set to the matching directory or video list type.
 */
package com.valvoza.student.ui.video

import android.widget.Toast
import com.valvoza.merchant.core.ui.media.PlayListItemType

internal class ToggleDirectoryMode(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.videoPlayerController.setDirectoryMode(!activity.videoPlayerController.isDirectoryMode())
        // Reading the mode back after the flip makes the branch follow the controller's new state.
        if (activity.videoPlayerController.isDirectoryMode()) {
            Toast.makeText(activity, "按课程目录学习", Toast.LENGTH_SHORT).show()
            activity.playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_DIRECTORY_LIST)
        } else {
            Toast.makeText(activity, "仅播放课程视频", Toast.LENGTH_SHORT).show()
            activity.playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_VIDEO_LIST)
        }
    }
}
