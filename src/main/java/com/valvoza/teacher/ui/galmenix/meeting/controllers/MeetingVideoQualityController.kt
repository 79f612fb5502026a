/*
 * Lets the user pick one of four video quality presets from a popup and apply it to the meeting.
 * showOptions builds the list lazily from the preset table and preselects the current key. Picking
 * an item sends that preset's byte rate and frame rate to the meeting controller. Only a
 * successful result updates selectedOption, which in turn drives selectedOptionLabel, and any
 * failure goes to handleException.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.activity

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.live.meeting.components.meetingController
import app.galmenix.plugin.context.BaseLiveComponent
import app.ext2.toastText
import app.ui.popup.PopupListDisplay
import app.ui.popup.XEPopupListItem
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.utils.handleException
import ui.getString

class MeetingVideoQualityController : BaseLiveComponent() {

    data class Option(
        val key: Int,
        val label: String,
        val optionLabel: String,
        val videoByteRate: Long,
        val videoFrameRate: Int,
        val videoWidth: Int,
        val videoHeight: Int,
    )

    /**
     * Presets run from key 4 down to key 1. On selection only the byte rate and frame rate are
     * sent; width and height are not read anywhere in this class.
     */
    private val options = listOf(
        Option(
            key = 4,
            label = getString(R.string.galmenix_video_quality_label_ultra),
            optionLabel = getString(R.string.galmenix_video_quality_option_ultra),
            videoByteRate = 3200,
            videoFrameRate = 30,
            videoWidth = 1920,
            videoHeight = 1080
        ),
        Option(
            key = 3,
            label = getString(R.string.galmenix_video_quality_label_high),
            optionLabel = getString(R.string.galmenix_video_quality_option_high),
            videoByteRate = 2400,
            videoFrameRate = 15,
            videoWidth = 1920,
            videoHeight = 1080
        ),
        Option(
            key = 2,
            label = getString(R.string.galmenix_video_quality_label_standard),
            optionLabel = getString(R.string.galmenix_video_quality_option_standard),
            videoByteRate = 1600,
            videoFrameRate = 15,
            videoWidth = 1920,
            videoHeight = 1080
        ),
        Option(
            key = 1,
            label = getString(R.string.galmenix_video_quality_label_fluent),
            optionLabel = getString(R.string.galmenix_video_quality_option_fluent),
            videoByteRate = 1000,
            videoFrameRate = 15,
            videoWidth = 1280,
            videoHeight = 720
        ),
    )

    private val optionItems by lazy {
        options.map { option ->
            XEPopupListItem(
                label = option.optionLabel,
                value = option,
            )
        }
    }

    /**
     * Starts at key 2, the standard preset. Any value stored here must match a key in options, or
     * the label mapping below throws.
     */
    private val selectedOption = MutableLiveData<Int>(
        2
    )

    /**
     * For example, key 1 maps to the fluent label. A key missing from options makes firstOrNull
     * return null, and the !! then throws.
     */
    val selectedOptionLabel: LiveData<CharSequence> = selectedOption.map { key ->
        options.firstOrNull { it.key == key }!!.label
    }

    fun showOptions(context: Context) {
        // Gives -1 when no item carries the current key.
        val selectedIndex = optionItems.indexOfFirst {
            it.value.key == selectedOption.value
        }
        PopupListDisplay.showPopupList(
            2,
            context = context,
            optionItems = optionItems,
            selectedIndex = selectedIndex,
        ) { selectedItem ->
            val option = selectedItem.value
            val setVideoQualityResultLiveData =
                liveContext.meetingController().setVideoQuality(option.videoByteRate, option.videoFrameRate)
            val activity = liveContext.activity
            // With no activity the result is never observed, so neither the selection nor the
            // label changes.
            if (activity != null) {
                setVideoQualityResultLiveData.observe(activity) { result ->
                    if (result.isSuccess) {
                        // postValue applies the new key on the main thread later, so
                        // selectedOptionLabel updates after this observer returns.
                        selectedOption.postValue(option.key)
                        "\u5df2\u5207\u6362\u81f3${selectedItem.label}".toastText()
                    }
                    // Runs for every result; on success exceptionOrNull is null, so nothing
                    // happens here.
                    result.exceptionOrNull()?.handleException()
                }
            }
        }
    }
}
