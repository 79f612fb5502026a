/*
 * Holds the shared, ordered list of playback speeds. The button and the picker both read it, and
 * the label strings are resolved from resources the first time the list is used.
 */
package com.valvoza.student.ui.slive.liveroom.components

import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import com.valvoza.student.ui.slive.R

internal val speedOptions by lazy {
    // This order sets the picker's row order and the selected index. Only the 1F entry is shown on
    // the button as the normal label.
    listOf(
        PopupItem(ThemeColors.getString(R.string.speed_rate_0_75x), 0.75F),
        PopupItem(ThemeColors.getString(R.string.speed_rate_1x), 1F),
        PopupItem(ThemeColors.getString(R.string.speed_rate_1_25x), 1.25F),
        PopupItem(ThemeColors.getString(R.string.speed_rate_1_5x), 1.5F),
        PopupItem(ThemeColors.getString(R.string.speed_rate_1_75x), 1.75F),
        PopupItem(ThemeColors.getString(R.string.speed_rate_2x), 2F)
    )
}
