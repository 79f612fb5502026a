/*
 * Opens the winner detail popup for one prize card. It builds an XPopup custom dialog for the
 * current screen orientation and passes the live context and prize id into it.
 */
package prize.card

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeCardWinnerDialogLandscape
import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeCardWinnerDialogPortrait
import com.blankj.utilcode.util.ScreenUtils

/**
 * 奖励卡直播间中奖人详情弹窗入口
 */
object PrizeCardDialogLauncher {
  fun show(liveContext: LiveContext, prizeId: String) {
    val currentActivity = liveContext.activity
    // With no activity on the live context there is nothing to host the popup, so the call does
    // nothing.
    if (currentActivity != null) {
      // ScreenUtils.isPortrait() picks the portrait dialog; otherwise the landscape one opens at
      // PopupPosition.Right.
      if (ScreenUtils.isPortrait())
          com.lxj.xpopup.XPopup.Builder(currentActivity)
              .asCustom(PrizeCardWinnerDialogPortrait(liveContext, prizeId))
              .show()
      else {
        com.lxj.xpopup.XPopup.Builder(currentActivity)
            .popupPosition(PopupPosition.Right)
            .asCustom(PrizeCardWinnerDialogLandscape(liveContext, prizeId))
            .show()
      }
    }
  }
}
