package com.valvoza.teacher.ui.galmenix.common.dialog

import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.activity
import com.valvoza.app.sdk.ui.popup.PopupItem
import galmenix.dialog.GalmeNixDialogLauncher
import galmenix.dialog.GalmeNixDialogManager

/** A list of options as a room dialog page: pushed onto [host]'s dialog when one is open, else in a dialog of its own. */
object OptionsDialog {
    fun <T> show(
        liveContext: LiveContext,
        host: GalmeNixDialogManager?,
        title: CharSequence?,
        items: List<PopupItem<T>>,
        selectedIndex: Int,
        onSelect: (PopupItem<T>) -> Unit
    ) {
        val page = GalmeNixPopupListFragment<T>().also {
            it.titleText = title?.toString()
            it.items = items
            it.selectedIndex = selectedIndex
            it.itemClickListener = onSelect
        }
        if (host != null) host.pushFragment(page) else GalmeNixDialogLauncher.showFragment(liveContext.activity, page)
    }
}
