/*
 * Ties a text label to the playback speed of a DownloadReviewPlayer. Clicking the label opens a
 * popup list of five fixed speeds. Picking one shows a toast, sets the player's speed and
 * relabels. Construction registers the click handler and sets the initial label. onInterceptPopup
 * can veto the popup on each click, and by default it never does.
 */
package com.valvoza.student.ui.download.livereview.controllers

import android.widget.TextView
import app.ext2.ViewUtils
import app.ext2.toastText
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.livereview.player.DownloadReviewPlayer
import ui.getString

class LivePlaybackUISpeedController(
    private val videoPlayer: DownloadReviewPlayer,
    private val labelView: TextView,
    private val onInterceptPopup: () -> Boolean = { false }
) {

    // The list is lazy, so its strings are first resolved during init. Its order, from fastest to
    // slowest, is the order shown in the popup.
    private val playbackSpeedOptions: List<XEPopupListItem<Float>> by lazy {
        listOf(
            XEPopupListItem(getString(R.string.download_speed_2), 2.0f),
            XEPopupListItem(getString(R.string.download_speed_1p5), 1.5f),
            XEPopupListItem(getString(R.string.download_speed_1p25), 1.25f),
            XEPopupListItem(getString(R.string.download_speed_1p0), 1.0f),
            XEPopupListItem(getString(R.string.download_speed_0p75), 0.75f)
        )
    }

    init {
        ViewUtils.onClick(labelView) {
            if (onInterceptPopup()) return@onClick
            showDialog()
        }

        // Initialize label to current speed
        val currentSpeed = videoPlayer.curPlaySpeed
        // The match is an exact float comparison; if the player's speed is not one of the five
        // values, the label is left unchanged.
        playbackSpeedOptions.find {
            it.value == currentSpeed
        }?.also {
            updateLabelView(it)
        }
    }

    private fun showDialog() {
        val currentSpeed = videoPlayer.curPlaySpeed
        val speedOptions = playbackSpeedOptions
        // indexOfFirst gives -1 when no option matches the current speed, and that -1 is passed on
        // as the selected index.
        val currentSelectedIndex = speedOptions.indexOfFirst {
            it.value == currentSpeed
        }
        PopupListDisplay.showPopupList(
            type = 2,
            context = labelView.context,
            optionItems = speedOptions,
            selectedIndex = currentSelectedIndex
        ) { speedItem ->
            toastText("已切换为${speedItem.value}倍速播放")
            // The player's speed changes before the label, so the label only reflects a speed that
            // was already applied.
            videoPlayer.setPlaySpeed(speedItem.value)
            updateLabelView(speedItem)
        }
    }

    private fun updateLabelView(speedItem: XEPopupListItem<Float>) {
        // At normal speed show the generic speed caption, otherwise the option's own label
        labelView.text = if (speedItem.value == 1.0f) getString(R.string.download_speed) else speedItem.label
    }
}
