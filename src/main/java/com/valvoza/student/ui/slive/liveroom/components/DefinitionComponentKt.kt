/*
 * Builds the two definition options, low with value 0 and high with value 1. The list is created
 * on the first call and shared by every caller after that.
 */
package com.valvoza.student.ui.slive.liveroom.components

import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import com.valvoza.student.ui.slive.R

private val definitionOptionsLazy = lazy {
    listOf(
        PopupItem(
            ThemeColors.getString(R.string.definition_low),
            0
        ),
        PopupItem(
            ThemeColors.getString(R.string.definition_high),
            1
        ),
    )
}

internal fun getDefinitionOptions() = definitionOptionsLazy.value
