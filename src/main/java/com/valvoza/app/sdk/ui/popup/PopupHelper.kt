package com.valvoza.app.sdk.ui.popup

import android.content.Context
import app.ui.popup.XEPopupListItem
import com.lxj.xpopup.XPopup

typealias PopupItem<T> = XEPopupListItem<T>

/** Option lists: mode 2 opens a side drawer (landscape, tablet), any other mode a bottom list. */
object PopupHelper {
    fun <T> showPopup(
        mode: Int,
        context: Context,
        dataList: List<PopupItem<T>>,
        defaultSelectIndex: Int = -1,
        forceShowIdle: Boolean = false,
        cancelable: Boolean = true,
        onItemSelect: (PopupItem<T>) -> Unit
    ) {
        val popup = if (mode == 2) XESidePopupList(context, dataList, defaultSelectIndex, if (forceShowIdle) -1 else defaultSelectIndex, onItemSelect)
        else XEBottomPopupList(context, dataList, defaultSelectIndex, onItemSelect)
        XPopup.Builder(context).dismissOnBackPressed(cancelable).dismissOnTouchOutside(cancelable).asCustom(popup).show()
    }

    fun <T> show(mode: Int, context: Context, items: List<PopupItem<T>>, selectedIndex: Int, onItemSelected: (PopupItem<T>) -> Unit) =
        showPopup(mode, context, items, selectedIndex, onItemSelect = onItemSelected)

    fun <T> showList(mode: Int, context: Context, items: List<PopupItem<T>>, onSelect: (PopupItem<T>) -> Unit) =
        showPopup(mode, context, items, onItemSelect = onSelect)
}
