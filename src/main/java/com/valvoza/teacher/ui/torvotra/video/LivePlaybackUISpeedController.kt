/*
 * Binds a TextView label to a LiveReviewPlayer's playback speed. Tapping the label opens a popup
 * list of five speeds unless the intercept callback returns true. Picking an option writes its
 * value to the player and refreshes the label. At construction, the label is synced to the
 * player's current speed.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.widget.TextView
import app.ext2.ViewUtils
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem
import com.valvoza.teacher.ui.torvotra.R
import ui.getString

/**
 * 直播回放视频播放速度UI交互功能类
 */
class LivePlaybackUISpeedController(
    private val videoPlayer: LiveReviewPlayer,
    private val labelView: TextView,
    private val onInterceptPopup: () -> Boolean = { false },
) {

    /**
     * 选择速度的列表数据
     */
    private val playbackSpeedOptions by lazy {
        // Options run from fastest to slowest, and the popup shows them in this order.
        listOf(
            XEPopupListItem(
                getString(R.string.torvotra_speed_2),
                2.0f,
            ),
            XEPopupListItem(
                getString(R.string.torvotra_speed_1p5),
                1.5f,
            ),
            XEPopupListItem(
                getString(R.string.torvotra_speed_1p25),
                1.25f,
            ),
            XEPopupListItem(
                getString(R.string.torvotra_speed_1p0),
                1.0f,
            ),
            XEPopupListItem(
                getString(R.string.torvotra_speed_0p75),
                0.75f,
            ),
        )
    }

    init {
        ViewUtils.setOnClickListener(labelView) {
            if (!onInterceptPopup.invoke()) {
                showDialog()
            }
        }
        videoPlayer.apply {
            val speedValue = playbackSpeed
            // Matching uses exact float equality, so a player speed not among these five leaves
            // the label text unchanged.
            playbackSpeedOptions.firstOrNull { it.value == speedValue }?.let {
                updateLabelView(it)
            }
        }
    }

    private fun showDialog() {
        val playbackSpeed = videoPlayer.playbackSpeed
        val context = labelView.context
        val playbackSpeedOptions = this.playbackSpeedOptions
        // This is -1 when the current speed matches no option.
        val initialIndex = this.playbackSpeedOptions.indexOfFirst { it.value == playbackSpeed }
        PopupListDisplay.showPopupList(
            2,
            context,
            playbackSpeedOptions,
            initialIndex,
        ) { speed ->
            videoPlayer.playbackSpeed = speed.value
            updateLabelView(speed)
        }
    }

    private fun updateLabelView(speed: XEPopupListItem<Float>) {
        // At 1.0 the label shows the generic speed caption instead; at 1.5 it shows that option's
        // label.
        labelView.text = if (speed.value == 1f) {
            getString(R.string.torvotra_speed)
        } else {
            speed.label
        }
    }
}
