package com.valvoza.app.sdk.ui.radio

import android.widget.RadioButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * Radio buttons spread over any layout, each standing for one option; one option is selected at a
 * time and kept in [linkedData]. Unless [singleChoice], tapping the selected button clears it.
 */
class RadioOptionGroup<T>(
    private val optionMap: Map<RadioButton, T>,
    private val singleChoice: Boolean = true,
    lifecycleOwner: LifecycleOwner,
    private val linkedData: MutableLiveData<T?>,
    private val onSelectionChanged: (old: T?, new: T?) -> Unit = { _, _ -> },
) {
    init {
        optionMap.forEach { (button, option) ->
            button.setOnClickListener {
                select(if (!singleChoice && linkedData.value == option) null else option)
            }
        }
        linkedData.observe(lifecycleOwner) { selected ->
            optionMap.forEach { (button, option) -> button.isChecked = option == selected }
        }
    }

    fun select(option: T?) {
        val old = linkedData.value
        optionMap.forEach { (button, o) -> button.isChecked = o == option }
        if (old == option) return
        linkedData.value = option
        onSelectionChanged(old, option)
    }
}
