/*
 * Drives a sleep-timer label for audio playback. A click on the label runs the optional callback,
 * then opens a popup of countdown choices whose picked value goes to AudioPlayer.setCountDown. The
 * player's countDownState LiveData then calls updateCountDownState, which resets the label,
 * follows playback position to show the time left in the current audio, or starts
 * AudioUICountDownTimer toward the state's target time. Timer ticks and the timer's end come back
 * through CountDownCallback.
 */
package com.valvoza.student.ui.audio.controllers

import android.support.v4.media.MediaMetadataCompat
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.audio.util.formatDuration
import app.ext2.ViewUtils
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem
import com.valvoza.app.sdk.audio.model.CountDownState
import com.valvoza.app.sdk.audio.model.NO_COUNT_DOWN
import com.valvoza.app.sdk.audio.model.remainingMillis
import com.valvoza.student.ui.audio.R
import com.valvoza.student.ui.audio.client.AudioPlayer
import ui.getString

class AudioUICountDownController(
    private val owner: LifecycleOwner,
    private val labelView: TextView,
    private var callback: (() -> Unit)? = null
) {
    companion object {
        /**
         * Values are seconds, matched against countDownSeconds to preselect the active option in
         * the popup.
         */
        private const val TEN_MINUTES_SECONDS = 600L
        private const val TWENTY_MINUTES_SECONDS = 1200L
        private const val THIRTY_MINUTES_SECONDS = 1800L
        private const val SIXTY_MINUTES_SECONDS = 3600L
    }

    /**
     * Registered only while the countdown state is -2.
     */
    private val playingPositionObserver = Observer<Long> {
        updateRemainingTime(it)
    }

    // 0 closes the count down, -2 counts down to the end of the current audio
    private val countDownOptions: List<XEPopupListItem<Long>> by lazy {
        listOf(
            XEPopupListItem(getString(R.string.audio_countdown_close), 0L),
            XEPopupListItem(getString(R.string.audio_countdown_current), -2L),
            XEPopupListItem(getString(R.string.audio_countdown_min10), TEN_MINUTES_SECONDS),
            XEPopupListItem(getString(R.string.audio_countdown_min20), TWENTY_MINUTES_SECONDS),
            XEPopupListItem(getString(R.string.audio_countdown_min30), THIRTY_MINUTES_SECONDS),
            XEPopupListItem(getString(R.string.audio_countdown_min60), SIXTY_MINUTES_SECONDS)
        )
    }

    /**
     * The listener is an inner class so its callbacks can write labelView.
     */
    private val countDownTimer = AudioUICountDownTimer(owner, CountDownCallback())

    init {
        ViewUtils.setClickListener(labelView) {
            callback?.invoke()
            showDialog()
        }
        AudioPlayer.countDownState.observe(owner) {
            updateCountDownState(it)
        }
    }

    private fun showDialog() {
        // Falls back to NO_COUNT_DOWN before any state has been posted.
        val currState = AudioPlayer.countDownState.value ?: NO_COUNT_DOWN

        val popupList = labelView.context
        PopupListDisplay.showPopupList(
            1,
            popupList,
            countDownOptions,
            countDownOptions.indexOfFirst { it.value == currState.countDownSeconds }
        ) { popupListItem ->
            AudioPlayer.setCountDown(popupListItem.value)
        }
    }

    private fun stateNoCountDown() {
        countDownTimer.stop()
        labelView.text = getString(R.string.audio_countdown)
    }

    private fun updateCountDownState(state: CountDownState) {
        // Both sources are cleared before the new state is applied, so a switch from -2 to 600
        // doesn't leave position updates overwriting the timer text.
        AudioPlayer.positionLiveData().removeObserver(playingPositionObserver)
        countDownTimer.cancel()

        when (state.countDownSeconds) {
            0L -> stateNoCountDown()
            -2L -> AudioPlayer.positionLiveData().observe(owner, playingPositionObserver)
            else -> {
                // The label is set at once so it shows the time left before the first tick.
                labelView.text = state.remainingMillis().formatDuration()
                countDownTimer.start(state.targetTime)
            }
        }
    }

    private fun updateRemainingTime(currentPosition: Long) {
        val mediaItem = AudioPlayer.currentMetadata.value
        if (mediaItem != null) {
            val totalDuration = mediaItem.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
            // Once position passes duration, the label keeps its last text.
            if (totalDuration < currentPosition) {
                // 音频已经播放完成;
                return
            }
            // For example, a duration of 300000 and a position of 120000 show 180000 ms.
            labelView.text = (totalDuration - currentPosition).formatDuration()
        }
    }

    inner class CountDownCallback : AudioUICountDownTimer.CountDownListener {
        override fun onTick(millis: Long) {
            // A tick of zero or less resets the label the same way the end callback does.
            if (millis > 0) {
                labelView.text = millis.formatDuration()
            } else {
                stateNoCountDown()
            }
        }

        override fun onCountDownEnd() {
            stateNoCountDown()
        }
    }
}
