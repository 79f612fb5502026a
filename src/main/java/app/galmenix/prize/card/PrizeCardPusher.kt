/*
 * Shows the prize card winner popup with XPopup and picks the dialog by the live context's
 * orientation. Portrait uses the portrait dialog with default placement. Landscape uses the
 * landscape dialog anchored to the right edge. Both dialogs receive the same context and prize id.
 */
package app.galmenix.prize.card

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.prize.card.PrizeCardWinnerDialogLandscape
import com.valvoza.teacher.ui.galmenix.prize.card.PrizeCardWinnerDialogPortrait

object PrizeCardPusher {

    fun showPrizeCardWinner(pushContext: LiveContext, prizeId: String) {
        if (pushContext.isPortrait) {
            XPopup.Builder(pushContext.context)
                .asCustom(PrizeCardWinnerDialogPortrait(pushContext, prizeId))
                .show()
        } else {
            // In landscape the popup is pinned to the right side of the screen.
            XPopup.Builder(pushContext.context)
                .popupPosition(PopupPosition.Right)
                .asCustom(
                    PrizeCardWinnerDialogLandscape(pushContext, prizeId)
                )
                .show()
        }
    }
}
