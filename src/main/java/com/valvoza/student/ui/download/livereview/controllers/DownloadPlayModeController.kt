/*
 * Shows the review player's play mode in a label and lets a tap on that label switch between
 * "single" and "single_cycle" through a selection popup. On a pick, it shows a toast, tells the
 * player the new mode and rewrites the label.
 */
package com.valvoza.student.ui.download.livereview.controllers

import android.widget.TextView
import com.valvoza.app.sdk.ui.popup.PopupHelper
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import app.ext2.click
import app.ext2.toast
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.livereview.player.DownloadReviewPlayer

/**
 * 下载回放页播放模式控制
 */
class DownloadPlayModeController(
    private val videoPlayer: DownloadReviewPlayer,
    private val labelView: TextView,
) {

    /**
     * The value strings are the mode keys given to videoPlayer.switchPlayMode and compared with
     * videoPlayer.currentPlayMode().
     */
    private val playModeOptions by lazy {
        listOf(
            PopupItem(ThemeColors.getString(R.string.play_mode_single), "single"),
            PopupItem(ThemeColors.getString(R.string.play_mode_single_cycle), "single_cycle")
        )
    }

    init {
        updateLabel(targetMode = videoPlayer.currentPlayMode())
        labelView.click { showModeDialog() }
    }

    private fun showModeDialog() {
        PopupHelper.showSelectDialog(
            selectType = 2,
            context = labelView.context,
            list = playModeOptions,
            selectId = playModeOptions.indexOfFirst { it.value == videoPlayer.currentPlayMode() },
            showCancel = false,
        ) {
            ("已切换为" + it.label).toast()
            videoPlayer.switchPlayMode(it.value)
            updateLabel(targetItem = it)     // 更新控件文本
        }
    }

    /**
     * The label comes from the picked item when one is given, otherwise from the mode string. Any
     * mode other than "single", including null, shows the single-cycle text. For example,
     * targetMode "single_cycle" gives the cycle label.
     */
    private fun updateLabel(targetItem: PopupItem<String>? = null, targetMode: String? = null) {
        if (targetItem != null) {
            labelView.text = if (targetItem.value == "single") ThemeColors.getString(R.string.play_mode_single) else targetItem.label
        } else {
            labelView.text = if (targetMode == "single") ThemeColors.getString(R.string.play_mode_single) else ThemeColors.getString(R.string.play_mode_single_cycle)
        }
    }

}
