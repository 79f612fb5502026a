/*
 * Hands a bottom popup's layout id and its create, show and dismiss steps to a PopupHolder,
 * calling the holder after the popup's own step.
 */
package com.valvoza.base.ui.widget.popup.internal

import android.content.Context
import app.popup.view.PopupHolder
import com.lxj.xpopup.core.BottomPopupView

/** A bottom popup whose layout and hooks come from the holder. */
class BottomPopupViewAdapter(context: Context, private val holder: PopupHolder) : BottomPopupView(context) {
    init {
        // The holder gets this popup in the constructor, before any lifecycle step runs.
        holder.setPopupView(this)
    }

    override fun getImplLayoutId(): Int = holder.getLayoutId()

    override fun onCreate() {
        super.onCreate()
        holder.onCreate()
    }

    override fun onShow() {
        super.onShow()
        holder.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        holder.onDismiss()
    }
}
