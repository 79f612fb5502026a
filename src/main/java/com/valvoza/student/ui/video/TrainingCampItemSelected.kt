/*
 * Handles a playlist item selection. If directory mode is on, it is turned off, the directory
 * dialog and playlist are moved to video mode, and a toast may appear. Loading is then shown, and
 * the item is either reported as played locally or selected in the controller with any resolution
 * switch cancelled.
 */
package com.valvoza.student.ui.video

import android.widget.Toast
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.media.PlayListItemType

internal class TrainingCampItemSelected(
    private val activity: VideoPlayActivity
) : (Int, String) -> Unit {

    fun onItemSelected(index: Int, name: String) {
        if (activity.videoPlayerController.isDirectoryMode()) {
            activity.directoryDialog?.setPlayMode(2)
            activity.videoPlayerController.setDirectoryMode(false)
            activity.playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_VIDEO_LIST)
            // The mode is rechecked after clearing it, so the toast appears only if the controller
            // has actually left directory mode.
            if (!activity.videoPlayerController.isDirectoryMode()) {
                Toast.makeText(
                    activity,
                    "仅播放课程视频",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        activity.showLoading()
        if (activity.videoPresenter.canPlayLocally(
                activity.resourceInfo.finalParentType,
                activity.resourceInfo.fromCache
            )
        ) {
            // For local playback the record for videoList[index] is reported and the method
            // returns before selectItem. The index must be within videoList.
            activity.reportPlayRecord(activity.videoPlayerController.videoList[index].videoId)
            return
        }
        activity.videoPlayerController.selectItem(index)
        activity.resolutionPresenter?.cancelSwitch()
    }

    override fun invoke(p1: Int, p2: String) {
        onItemSelected(p1, p2)
    }
}
