/*
 * Lets the user pick one of four playback modes from a popup opened by tapping the label, then
 * applies the choice to the player and shows it on the label. The options are built once on first
 * tap, and each carries a string value that is matched against videoPlayer.getPlayMode() to
 * preselect the current entry. The popup mode number passed to PopupHelper is chosen from whether
 * the device is a tablet and whether the player plays multiple videos.
 */
package com.valvoza.student.ui.video.controllers

import android.widget.TextView
import com.valvoza.app.sdk.ui.popup.PopupHelper
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.student.ui.video.R
import com.valvoza.student.ui.video.controller.VideoPlayerController

/**
 * 视频播放模式控制器 (单视频、列表播放)
 */
class VideoPlayModeController(private val videoPlayer: VideoPlayerController, private val labelView: TextView) {

    /**
     * 播放模式选项
     */
    private val playModeOptions: List<PopupItem<String>> by lazy {
        // These values must equal what getPlayMode returns, otherwise no entry is preselected.
        listOf(
            PopupItem(ThemeColors.getString(R.string.play_mode_single), "single"),
            PopupItem(ThemeColors.getString(R.string.play_mode_single_cycle), "single_cycle"),
            PopupItem(ThemeColors.getString(R.string.play_mode_order), "order"),
            PopupItem(ThemeColors.getString(R.string.play_mode_list_cycle), "list_cycle")
        )
    }

    init {
        labelView.onClick {
            showModeDialog()
        }
    }

    private fun showModeDialog() {
        // 展示播放模式选择弹窗
        val mode =
            when {
                // The tablet check comes first, so tablets always get 2 whether or not multi-play
                // is on.
                ScreenHelper.isTablet() -> {
                    2
                }
                else -> {
                    if (videoPlayer.isMultiPlay()) {
                        3
                    } else {
                        1
                    }
                }
            }
        // This is -1 when the current mode matches none of the four values, and it is passed on as
        // -1.
        val defaultSelectIndex =
            playModeOptions.indexOfFirst { it.value == videoPlayer.getPlayMode() }
        PopupHelper.showPopup<String>(
            mode = mode,
            context = labelView.context,
            dataList = playModeOptions,
            defaultSelectIndex = defaultSelectIndex,
            forceShowIdle = !videoPlayer.isMultiPlay(),
            onItemSelect = { selectedItem ->
                // 处理选中项
                toast("已切换为${selectedItem.label}")
                videoPlayer.setPlayMode(selectedItem.value)
                updateLabel(selectedItem)
            }
        )
    }

    private fun updateLabel(item: PopupItem<String>) {
        // For "single" the label is read from the same string resource the item's label was built
        // from; any other value shows the item's label.
        labelView.text = when (item.value) {
            "single" -> {
                ThemeColors.getString(R.string.play_mode_single)
            }
            else -> item.label
        }
    }
}
