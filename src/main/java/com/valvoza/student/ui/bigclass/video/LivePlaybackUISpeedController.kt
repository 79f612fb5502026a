/*
 * Drives a playback-speed label. Tapping the label opens a list of five fixed speeds, and picking
 * one sets the player's speed, shows a toast and updates the label. The label is synced from the
 * player's speed at construction time. onInterceptPopup can block the popup by returning true.
 */
package com.valvoza.student.ui.bigclass.video

import android.widget.TextView
import app.ext2.onClick
import app.ext2.toast
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem as PopupListItem
import com.valvoza.student.ui.bigclass.R
import ui.getString

class LivePlaybackUISpeedController(
    private val videoPlayer: LiveReviewPlayer,
    private val labelView: TextView,
    private val onInterceptPopup: () -> Boolean = { false }
) {
    // The list is ordered from fastest to slowest, and that order is the one the popup shows. It
    // is lazy, so the string lookups first run in the init block below.
    private val playbackSpeedOptions by lazy {
        listOf(
            PopupListItem(getString(R.string.bigclass_speed_2), 2f),
            PopupListItem(getString(R.string.bigclass_speed_1p5), 1.5f),
            PopupListItem(getString(R.string.bigclass_speed_1p25), 1.25f),
            PopupListItem(getString(R.string.bigclass_speed_1p0), 1.0f),
            PopupListItem(getString(R.string.bigclass_speed_0p75), 0.75f)
        )
    }

    init {
        labelView.onClick {
            if (!onInterceptPopup.invoke()) showDialog()
        }
        // Matching uses exact float equality. A player speed outside these five values, such as
        // 1.1, leaves the label with whatever text it already had.
        val currentVal = videoPlayer.getPlaybackSpeed()
        playbackSpeedOptions.firstOrNull { it.value == currentVal }?.let { item ->
            updateLabelView(item)
        }
    }

    private fun showDialog() {
        val currentVal = videoPlayer.getPlaybackSpeed()
        val context = labelView.context

        val source = playbackSpeedOptions
        // indexOfFirst gives -1 when the current speed matches no option, and that -1 is passed on
        // as the selected index.
        val currentIdx = playbackSpeedOptions.indexOfFirst { it.value == currentVal }

        PopupListDisplay.showPopupList(
            2,
            context = context,
            optionItems = source,
            selectedIndex = currentIdx
        ) { selectedItem ->
            toast("已切换为${selectedItem.value}倍速播放")
            // The player gets the new speed first, and then the label is updated from the same
            // selected item.
            videoPlayer.setPlaybackSpeed(selectedItem.value)
            updateLabelView(selectedItem)
        }
    }

    // Normal speed shows the generic "speed" label instead of "1.0x"
    private fun updateLabelView(item: PopupListItem<Float>) {
        labelView.text =
            if (item.value != 1.0f) item.label else getString(R.string.bigclass_speed)
    }

}
