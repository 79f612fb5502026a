/*
 * Opens the prize dialog as an XPopup and picks the portrait or landscape layout from the live
 * context's orientation. When no controller is given, nothing is shown. The dialog itself is
 * registered as the popup callback.
 */
package prize.dialog2

import app.prize.model.PrizeItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.prize.popup.PrizeDialogLandscape
import com.valvoza.teacher.ui.galmenix.prize.popup.PrizeDialogPortrait
import com.valvoza.teacher.ui.galmenix.prize.sprite.PrizeController
import app.galmenix.plugin.context.LiveContext

object PrizeDialogLauncher {

    fun show(
        pushContext: LiveContext,
        controller: PrizeController?,
        prize: PrizeItem? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        controller ?: return
        // Portrait has no shadow and no drag, and it slides in from the right only when a prize is
        // passed; only this branch passes the prize and the callback on.
        if (pushContext.portrait) {
            val dialog = PrizeDialogPortrait(pushContext, controller, prize, callback)
            XPopup.Builder(pushContext.context)
                .hasShadowBg(false)
                .enableDrag(false)
                .setPopupCallback(dialog)
                .apply {
                    if (prize != null) {
                        popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                    }
                }
                .asCustom(dialog)
                .show()
        } else {
            // Landscape is docked at the right edge with a shadow and with drag enabled; the prize
            // and callback arguments are not passed to this dialog.
            val dialog = PrizeDialogLandscape(pushContext, controller)
            XPopup.Builder(pushContext.context)
                .popupPosition(PopupPosition.Right)
                .hasShadowBg(true)
                .enableDrag(true)
                .setPopupCallback(dialog)
                .asCustom(dialog)
                .show()
        }
    }
}
