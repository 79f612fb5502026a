/*
 * Drives a speed label for the live-room player. The label starts hidden, becomes visible once an
 * attached player reports it can change speed, and mirrors the player's speed LiveData. Tapping
 * the label opens SpeedRateDialog, and the chosen rate is pushed back to the player. The rate is
 * also kept in currentSpeedRate so the dialog opens with the matching item highlighted.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.ext2.ViewUtils
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer
import android.widget.TextView

/**
 * 直播间的播放速度控制器
 */
class SpeedPortraitController(
    private val view: TextView
) {

    var player: SVideoPlayer? = null
        set(value) {
            // Reassigning the same player is ignored, so it is not observed twice.
            if (field == value)
                return
            field = value

            value?.let {
                observePlayer(value)
            }
        }

    var onInterceptPopup: () -> Boolean = { false }

    init {
        ViewUtils.hide(view)
        ViewUtils.onClick(view) {
            if (!onInterceptPopup()) {
                SpeedRateDialog.show(currentSpeedRate) { speedRate, sequence ->
                    player?.setSpeed(speedRate.speedRate)
                    currentSpeedRate = speedRate
                    sequence?.let {
                        // Sequence is the tapped item's text: "1.0X" shows 倍速, while "1.5X" is
                        // shown as is.
                        view.text = if (sequence == "1.0X") "倍速" else sequence
                    }
                }
            }
        }
    }

    private var currentSpeedRate : VideoSpeedRate = VideoSpeedRate.SPEED_RATE_1_0

    @SuppressLint("SetTextI18n")
    private fun observePlayer(player: SVideoPlayer) {
        ViewUtils.setVisible(view, player.canChangeSpeed())
        // The view's context must be a LifecycleOwner, or the cast throws.
        player.speedLiveData().observe(view.context as LifecycleOwner, Observer {
            view.text=  if (it==1f) "倍速" else "${it}X"
            // Maps the float back to an enum, so 1.25f gives SPEED_RATE_1_25. Any unlisted value
            // falls back to SPEED_RATE_1_0 while the label still shows it, so 3f shows "3.0X".
            currentSpeedRate = when(it){
                VideoSpeedRate.SPEED_RATE_2_0.speedRate-> VideoSpeedRate.SPEED_RATE_2_0
                VideoSpeedRate.SPEED_RATE_1_5.speedRate-> VideoSpeedRate.SPEED_RATE_1_5
                VideoSpeedRate.SPEED_RATE_1_25.speedRate-> VideoSpeedRate.SPEED_RATE_1_25
                VideoSpeedRate.SPEED_RATE_1_0.speedRate-> VideoSpeedRate.SPEED_RATE_1_0
                VideoSpeedRate.SPEED_RATE_0_75.speedRate-> VideoSpeedRate.SPEED_RATE_0_75
                else-> VideoSpeedRate.SPEED_RATE_1_0
            }
        })
    }
}
