/*
 * Opens the luck dialog for a red packet, choosing its layout from the screen orientation.
 * Portrait shows a shadowless popup that cannot be dragged. Landscape slides a shaded, draggable
 * popup in from the right. The presenter and both data records go straight to the dialog view,
 * which also serves as the popup callback.
 */
package app.redpack.popup

import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackLuckDialogLandscape
import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackLuckDialogPortrait
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

object RedpackLuckDialogManager {

    fun showLuckDialog(
        pushContext: LiveContext,
        presenter: RedpackPresenter?,
        redpackSimpleData: RedpackSimpleData,
        redpackSenderData: RedpackSenderData,
    ) {
        // With no presenter, no dialog is built and the call does nothing.
        if (presenter == null) return
        if (pushContext.isPortrait) {
            val fragment = RedpackLuckDialogPortrait(
                pushContext,
                presenter,
                redpackSimpleData,
                redpackSenderData,
            )
            XPopup
                .Builder(pushContext.context)
                .hasShadowBg(false)
                .enableDrag(false)
                .setPopupCallback(fragment)
                .asCustom(fragment)
                .show()
        } else {
            val fragment = RedpackLuckDialogLandscape(
                pushContext,
                presenter,
                redpackSimpleData,
                redpackSenderData,
            )
            // The right-side position, shadow and drag apply only to the landscape case.
            XPopup.Builder(pushContext.context)
                .popupPosition(PopupPosition.Right)
                .hasShadowBg(true)
                .enableDrag(true)
                .setPopupCallback(fragment)
                .asCustom(fragment)
                .show()
        }
    }
}
