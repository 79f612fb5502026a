package com.valvoza.manager.ui.choosecourse.widget

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * A part-shadow popup that reports when it shows and when it goes; [rightOnClickView] is the view that opened it.
 */
open class MyPartShadowPopupView(
    context: Context,
    protected val rightOnClickView: View,
    private val onShowAction: (() -> Unit)? = null,
    private val onDismissAction: (() -> Unit)? = null,
) : PartShadowPopupView(context) {

    override fun onShow() {
        super.onShow()
        onShowAction?.invoke()
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismissAction?.invoke()
    }
}
