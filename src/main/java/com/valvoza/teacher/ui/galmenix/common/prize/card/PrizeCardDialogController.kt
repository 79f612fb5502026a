/*
 * Keeps at most one prize card popup open for the room. Its shape follows the screen orientation
 * at the moment show is called.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.card

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.activity
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

/** Shows the current prize's card: a centred card in portrait, a drawer on the right in landscape. */
class PrizeCardDialogController : BaseLiveComponent() {

    private var popupView: BasePopupView? = null

    fun show(prizeId: String, prizeName: String) {
        // With no activity, nothing is shown and any current popup stays open.
        val activity = liveContext.activity ?: return
        // Closing the previous card first means repeated shows never stack popups.
        dismiss()
        popupView = if (ScreenUtils.isPortrait()) {
            XPopup.Builder(activity).asCustom(PrizeCardDialogPortrait(liveContext, prizeId, prizeName))
        } else {
            XPopup.Builder(activity).popupPosition(PopupPosition.Right)
                .asCustom(PrizeCardDialogLandscape(liveContext, prizeId, prizeName))
        }.show()
    }

    fun dismiss() {
        popupView?.dismiss()
        // Cleared so that a second dismiss does nothing.
        popupView = null
    }
}
