package com.valvoza.app.sdk.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import app.ui.popup.XEPopupListItem
import com.lxj.xpopup.core.DrawerPopupView

/** A list of options from the side (landscape players); as the bottom list, with a highlighted option. */
@SuppressLint("ViewConstructor")
class XESidePopupList<T>(
    context: Context,
    private val items: List<XEPopupListItem<T>>,
    private val selectedIndex: Int,
    private val highlightIndex: Int,
    private val onSelect: ((XEPopupListItem<T>) -> Unit)?
) : DrawerPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        addView(optionList(context, items, selectedIndex, highlightIndex) { item ->
            dismiss()
            onSelect?.invoke(item)
        })
    }
}
