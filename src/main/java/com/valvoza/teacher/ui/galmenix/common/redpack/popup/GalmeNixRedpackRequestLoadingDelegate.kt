package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.core.BasePopupView

/**
 * The loading popup shown while a red packet's state is fetched. Its layout holds no views to set
 * up; the back key is taken so the request can't be left half way.
 */
internal class GalmeNixRedpackRequestLoadingDelegate(
    private val liveContext: LiveContext,
    private val dialog: BasePopupView,
) {
    val isBackIntercepted = true

    fun onCreate() {}

    fun show() {}

    fun release() {}
}
