/*
 * Shows XPopup attach-list, bottom-list and custom bottom-input popups with one call each. The
 * large flag only controls the shadow background. In the list popups, widthRes is passed to
 * bindLayout and heightRes to bindItemLayout, and both default to 0.
 */
package app.popup.view

import android.content.Context
import android.view.View
import com.valvoza.base.ui.widget.popup.internal.BottomPopupViewAdapter
import androidx.annotation.LayoutRes
import com.lxj.xpopup.XPopup

fun View.showAttachedPopup(
    large: Boolean = false,
    entries: Array<String>,
    @LayoutRes widthRes: Int = 0,
    @LayoutRes heightRes: Int = 0,
    listener: ((position: Int, text: String) -> Unit)? = null
) {
    // Anchors the list to this view; null is passed as the icon ids, so items get no icons.
    XPopup.Builder(context).hasShadowBg(large).atView(this)
            .asAttachList(
                    entries,
                    null,
                    listener
            ).apply {
                bindLayout(widthRes)
                bindItemLayout(heightRes)
            }.show()
}

/**
 * Opens the soft keyboard automatically and uses the given PopupHolder, wrapped in
 * BottomPopupViewAdapter, as the popup content.
 */
fun Context.showBottomInputPopup(large: Boolean = true, popup: PopupHolder) {
    XPopup.Builder(this).autoOpenSoftInput(true).hasShadowBg(large)
            .asCustom(BottomPopupViewAdapter(this, popup)).show()
}

fun Context.showBottomListPopup(
    large: Boolean = true,
    title: String,
    entries: Array<String>,
    @LayoutRes widthRes: Int = 0,
    @LayoutRes heightRes: Int = 0,
    listener: ((position: Int, text: String) -> Unit)? = null,
) {
    XPopup.Builder(this).hasShadowBg(large).asBottomList(title, entries, listener).apply {
        bindLayout(widthRes)
        bindItemLayout(heightRes)
    }.show()
}
