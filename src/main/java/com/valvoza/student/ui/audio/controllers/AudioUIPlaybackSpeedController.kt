package com.valvoza.student.ui.audio.controllers

import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.ui.popup.PopupListDisplay
import app.ui.popup.PopupListItem
import com.valvoza.core.ext.common.observe
import com.valvoza.core.ext.common.setOnSingleClickListener
import app.ext2.showToast
import com.valvoza.core.ext.view.setCompoundDrawablesRes
import ui.dpFloatToPx
import ui.getString
import com.valvoza.student.ui.audio.R
import com.valvoza.student.ui.audio.client.AudioPlayer

class AudioUIPlaybackSpeedController(
    lifecycleOwner: LifecycleOwner,
    private val speedLabel: TextView,
    private val onInterceptPopup: () -> Boolean = { false },
) {
    private val playbackSpeedOptions: List<PopupListItem<Float>> by lazy {
        listOf(
            PopupListItem(getString(R.string.audio_speed_0p75), 0.75f),
            PopupListItem(getString(R.string.audio_speed_normal), 1.0f),
            PopupListItem(getString(R.string.audio_speed_1p25), 1.25f),
            PopupListItem(getString(R.string.audio_speed_1p5), 1.5f),
            PopupListItem(getString(R.string.audio_speed_2), 2.0f),
        )
    }

    init {
        speedLabel.setOnSingleClickListener {
            // When the interceptor returns true, the popup is not shown.
            if (onInterceptPopup()) {
                return@setOnSingleClickListener
            }
            showDialog()
        }

        // Runs on every speed change. A speed that doesn't exactly equal one of the listed option
        // values leaves the label's text and icon unchanged.
        observe(AudioPlayer.playbackSpeed, lifecycleOwner) { speed ->
            playbackSpeedOptions.find { it.itemValue == speed }?.let { selectedOption ->
                speedLabel.text = selectedOption.labelText
                // Keep these branches in step with playbackSpeedOptions. An added option without a
                // branch here gets its text, but keeps the previous speed's icon.
                when (speed) {
                    0.75f -> {
                        speedLabel.setCompoundDrawablesRes(top = R.mipmap.audio_play_speed075)
                        speedLabel.compoundDrawablePadding = 4f.dpFloatToPx()
                    }

                    1.0f -> {
                        speedLabel.setCompoundDrawablesRes(top = R.mipmap.audio_play_speed100)
                        speedLabel.compoundDrawablePadding = 4f.dpFloatToPx()
                    }

                    1.25f -> {
                        speedLabel.setCompoundDrawablesRes(top = R.mipmap.audio_play_speed125)
                        speedLabel.compoundDrawablePadding = 4f.dpFloatToPx()
                    }

                    1.5f -> {
                        speedLabel.setCompoundDrawablesRes(top = R.mipmap.audio_play_speed150)
                        speedLabel.compoundDrawablePadding = 4f.dpFloatToPx()
                    }

                    2.0f -> {
                        speedLabel.setCompoundDrawablesRes(top = R.mipmap.audio_play_speed200)
                        speedLabel.compoundDrawablePadding = 4f.dpFloatToPx()
                    }
                }
            }
        }
    }

    private fun showDialog() {
        // With no speed emitted yet, the popup marks 1.0x as current.
        val currentSpeed = AudioPlayer.playbackSpeed.value ?: 1.0f
        // Gives -1 when the current speed matches no option, and that -1 is passed straight to the
        // popup as the selected index.
        val currentSpeedIndex = playbackSpeedOptions.indexOfFirst { it.itemValue == currentSpeed }
        PopupListDisplay.showPopupList(
            horizontalGravity = Gravity.CENTER_HORIZONTAL,
            context = speedLabel.context,
            optionList = playbackSpeedOptions,
            currentSelectedIndex = currentSpeedIndex,
        ) { selectedOption ->
            val actualSpeed = selectedOption.itemValue
            showToast("已切换为${actualSpeed}倍速播放")
            // The label is not set here. It changes when playbackSpeed emits the new value to the
            // observer above.
            AudioPlayer.setPlaybackSpeed(actualSpeed)
        }
    }
}
