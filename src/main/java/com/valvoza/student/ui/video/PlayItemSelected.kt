/*
 * Handles a playlist item selection by first leaving directory mode if it is on and then showing
 * loading. For local playback it reports a play record and stops there. Otherwise it asks the
 * controller to select the item, cancels any pending resolution switch and shows a toast naming
 * the current mode.
 */
package com.valvoza.student.ui.video

import android.widget.Toast
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.media.PlayListItemType

internal class PlayItemSelected(
    private val activity: VideoPlayActivity
) : (Int, String) -> Unit {

    fun onItemSelected(index: Int, name: String) {
        // Leaving directory mode sets the directory dialog's play mode to 2, clears the controller
        // flag and switches the playlist dialog to the video list type.
        if (activity.videoPlayerController.isDirectoryMode()) {
            activity.directoryDialog?.setPlayMode(2)
            activity.videoPlayerController.setDirectoryMode(false)
            activity.playListDialog?.setListType(PlayListItemType.TRAINING_CAMP_PRO_VIDEO_LIST)
        }
        activity.showLoading()
        if (activity.videoPresenter.canPlayLocally(
                activity.resourceInfo.finalParentType,
                activity.resourceInfo.fromCache
            )
        ) {
            // Local playback only reports the record for videoList[index] and returns, so the item
            // selection, switch cancel and toast are skipped. The index must lie within videoList.
            activity.reportPlayRecord(activity.videoPlayerController.videoList[index].videoId)
            return
        }
        activity.videoPlayerController.selectItem(index)
        activity.resolutionPresenter?.cancelSwitch()
        // The mode is checked after selectItem, so the toast reflects the controller's state at
        // this point.
        if (!activity.videoPlayerController.isDirectoryMode()) {
            Toast.makeText(
                activity,
                "仅播放课程视频",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                activity,
                "按目录列表播放",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun invoke(p1: Int, p2: String) {
        onItemSelected(p1, p2)
    }
}
