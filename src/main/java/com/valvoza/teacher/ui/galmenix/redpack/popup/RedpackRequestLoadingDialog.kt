package com.valvoza.teacher.ui.galmenix.redpack.popup

import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.common.redpack.popup.GalmeNixRedpackRequestLoadingDialogView

/**
 * The room's red-packet loading popup while a request runs (RedpackRequestLoadingDialogShow1/Hide1
 * are the references to its popup that show and hide take). One popup is made on the first show.
 */
class RedpackRequestLoadingDialog(private val liveContext: LiveContext) {
    var mXPopup: BasePopupView? = null

    fun show() {
        val popup = mXPopup ?: XPopup.Builder(liveContext.requireActivity()).dismissOnTouchOutside(false)
            .asCustom(GalmeNixRedpackRequestLoadingDialogView(liveContext)).also { mXPopup = it }
        popup.show()
    }

    fun hide() {
        mXPopup?.dismiss()
    }
}
