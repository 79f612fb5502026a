/*
 * Tracks the chosen video quality level and lets the user change it through an options dialog.
 * Subclasses supply the option list and the actual switching in switchQuality. showOptions opens
 * the dialog with the current choice marked; on a pick it launches a coroutine that runs
 * switchQuality, then posts the new level, then calls onOptionSelected on the main thread.
 * selectedLabel follows the level and maps it to the matching option's label.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.showToast
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.dialog.OptionsDialog
import galmenix.dialog.GalmeNixDialogManager
import com.valvoza.teacher.ui.galmenix.common.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class VideoQualityController : BaseLiveComponent() {

    companion object {

        const val QUALITY_UHD = 4
        const val QUALITY_HD = 3
        const val QUALITY_SD = 2
        const val QUALITY_LD = 1

    }

    data class Option(
        val key: Int,
        val label: String,
        val optionLabel: String,
        val videoByteRate: Long,
        val videoFrameRate: Int,
        val videoWidth: Int,
        val videoHeight: Int
    )

    /**
     * Built lazily so the abstract options, set by the subclass, are not read during base
     * construction; the list is built once, so later changes to options are not seen.
     */
    private val optionItems by lazy { options.map { PopupItem(it.optionLabel, it) } }

    /**
     * Starts at QUALITY_SD; if options has no key 2, selectedLabel yields null and the dialog gets
     * index -1.
     */
    private val selectedLevel = MutableLiveData(QUALITY_SD)

    val selectedLabel: LiveData<CharSequence?> =
        selectedLevel.map { level -> options.firstOrNull { it.key == level }?.label }

    abstract val options: List<Option>

    open fun onOptionSelected(option: Option) {
        showToast("${option.label}")
    }

    fun showOptions(liveContext: LiveContext, dialogHost: GalmeNixDialogManager?) {
        val title = ThemeColors.getString(R.string.video_quality)
        val list = optionItems
        // Gives -1 when no item's key matches the current level, and that value goes to the dialog
        // unchanged.
        val index = optionItems.indexOfFirst { it.value.key == selectedLevel.value }
        OptionsDialog.show(liveContext, dialogHost, title, list, index) {
            val option = it.value
            liveContext.launch {
                switchQuality(option)
                // Runs only after switchQuality returns normally, so if switching throws, the
                // stored level and label stay as they were.
                selectedLevel.postValue(option.key)
                withContext(Dispatchers.Main) {
                    onOptionSelected(option)
                }
            }
        }
    }

    open suspend fun switchQuality(option: Option) {
        ErrorToaster.showError("")
    }

}
