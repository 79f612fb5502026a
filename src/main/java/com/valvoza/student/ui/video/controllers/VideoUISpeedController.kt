/*
 * Binds a speed label to a video player. Tapping the label opens a popup list of five fixed
 * speeds, and picking one sets the player speed, shows a toast and updates the label. On
 * construction the label is set from the player's current speed only if that speed exactly matches
 * an option. The optional callback can stop the popup before it opens.
 */
package com.valvoza.student.ui.video.controllers

import android.widget.TextView
import app.device.hasNotch
import app.ext2.ViewUtils
import app.ext2.toast
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem
import com.valvoza.student.ui.video.R
import com.valvoza.student.ui.video.controller.VideoPlayerController
import ui.getString

class VideoUISpeedController(
    private val videoPlayer: VideoPlayerController,
    private val labelView: TextView, //倍速label文案
    private val onInterceptPopup: () -> Boolean = { false }, //弹层的拦截事件
) {


    //<editor-fold desc="配置">

    private val playbackSpeedOptions: List<XEPopupListItem<Float>> by lazy {
        // Options run from fastest to slowest, and that order is the order the popup shows. The
        // list is first built in init, where the current speed is looked up.
        listOf(
            XEPopupListItem(
                getString(R.string.video_speed_2),
                2.0f
            ),
            XEPopupListItem(
                getString(R.string.video_speed_1p5),
                1.5f
            ),
            XEPopupListItem(
                getString(R.string.video_speed_1p25),
                1.25f
            ),
            XEPopupListItem(
                getString(R.string.video_speed_1p0),
                1.0f
            ),
            XEPopupListItem(
                getString(R.string.video_speed_0p75),
                0.75f
            ),
        )
    }

    //</editor-fold>

    //<editor-fold desc="初始化和事件">

    init {

        ViewUtils.setOnClickListener(labelView) {

            // When the callback returns true, the tap is consumed and no popup appears.
            if (onInterceptPopup()) {
                //拦截
                return@setOnClickListener
            }

            showDialog()

        }

        //显示倍速
        val videoSpeed = videoPlayer.getSpeed()
        // This uses exact float equality, so a speed such as 1.1 matches nothing and leaves the
        // label text unchanged.
        playbackSpeedOptions.find {
            it.value == videoSpeed
        }?.let {
            updateLabelView(
                it
            )
        }

    }

    //</editor-fold>

    private fun showDialog() {
        // The speed is read again on each tap so the highlighted row follows any change made since
        // construction.
        val videoSpeed = videoPlayer.getSpeed()

        // 弹层尺寸类型：刘海屏为2，否则为1
        val type = if (hasNotch()) {
            2
        } else {
            1
        }

        PopupListDisplay.showPopupList(
            type,
            labelView.context,
            playbackSpeedOptions,
            playbackSpeedOptions.indexOfFirst {
                it.value == videoSpeed
            }
        ) {
            toast("已切换为${it.value}倍速播放")
            // The player is updated before the label, so the label only changes after a speed has
            // been chosen.
            videoPlayer.setSpeed(it.value)
            updateLabelView(it)
        }
    }

    // A speed of 1.0 shows the separate play string instead of its list label. Every other speed
    // shows its own label.
    private fun updateLabelView(item: XEPopupListItem<Float>) {
        //设置显示的label
        labelView.text = if (item.value == 1F) {
            //1倍速文案改变
            getString(R.string.video_speed_play)
        } else {
            item.label
        }
    }

}
