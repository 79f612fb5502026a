/*
 * Lets the user choose an audio playback speed from a bottom popup and keeps a label in step with
 * the player's current speed. Clicking the label opens the popup unless the intercept callback
 * returns true. Choosing an option shows a toast and calls AudioPlayer.setPlaybackSpeed. Label
 * text and icon change only through the observer on AudioPlayer.playbackSpeed, and both paths
 * match speeds against the shared option list by exact float equality.
 */
package com.valvoza.student.ui.audio.controllers

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem
import app.ext2.observe
import app.ext2.setOnSingleClickListener
import app.ext2.showToast
import app.core.view.setCompoundDrawablesRes
import ui.dpFloatToPx
import ui.getString
import com.valvoza.student.ui.audio.R
import com.valvoza.student.ui.audio.client.AudioPlayer

class AudioUIPlaybackSpeedController(
    lifecycleOwner: LifecycleOwner,
    private val speedLabel: TextView,
    private val onInterceptPopup: () -> Boolean = { false },
) {
    // Built lazily, so the strings are resolved on first use. Each value needs a matching branch
    // in the when below; without one, the label would get new text but keep its old icon.
    private val playbackSpeedOptions: List<XEPopupListItem<Float>> by lazy {
        listOf(
            XEPopupListItem(getString(R.string.audio_speed_0p75), 0.75f),
            XEPopupListItem(getString(R.string.audio_speed_normal), 1.0f),
            XEPopupListItem(getString(R.string.audio_speed_1p25), 1.25f),
            XEPopupListItem(getString(R.string.audio_speed_1p5), 1.5f),
            XEPopupListItem(getString(R.string.audio_speed_2), 2.0f),
        )
    }

    init {
        speedLabel.setOnSingleClickListener {
            // Returning true lets the host consume the click, so no popup opens.
            if (onInterceptPopup()) {
                return@setOnSingleClickListener
            }
            showDialog()
        }

        // A speed that is not in the list, such as 1.1f, matches nothing and leaves the label
        // unchanged.
        observe(AudioPlayer.playbackSpeed, lifecycleOwner) { speed ->
            playbackSpeedOptions.find { it.value == speed }?.let { selectedOption ->
                speedLabel.text = selectedOption.label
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
        // Assumes 1.0f until the player reports a speed. A speed missing from the list makes the
        // index -1.
        val currentSpeed = AudioPlayer.playbackSpeed.value ?: 1.0f
        val currentSpeedIndex = playbackSpeedOptions.indexOfFirst { it.value == currentSpeed }
        PopupListDisplay.showPopupList(
            type = PopupListDisplay.TYPE_BOTTOM,
            context = speedLabel.context,
            optionItems = playbackSpeedOptions,
            selectedIndex = currentSpeedIndex,
        ) { selectedOption ->
            val actualSpeed = selectedOption.value
            showToast("已切换为${actualSpeed}倍速播放")
            // The label is not set here; it changes once the observer sees the new speed.
            AudioPlayer.setPlaybackSpeed(actualSpeed)
        }
    }
}
