package prize.card

import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.findActivity
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeCardWinnerDialogLandscape
import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeCardWinnerDialogPortrait
import com.blankj.utilcode.util.ScreenUtils

/**
 * 奖励卡直播间中奖人详情弹窗入口
 */
object PrizeCardDialogLauncher {
  fun show(liveContext: LiveContext, prizeId: String) {
    // Nothing is shown when no activity is found for the live context.
    val currentActivity = liveContext.findActivity()
    if (currentActivity != null) {
      // ScreenUtils.isPortrait() picks the portrait dialog; otherwise the landscape one opens at
      // PopupPosition.Right.
      if (ScreenUtils.isPortrait())
          i.a0.b.b.a(currentActivity)
              .o(PrizeCardWinnerDialogPortrait(liveContext, prizeId))
              .H()
      else {
        i.a0.b.b.a(currentActivity)
            .S(PopupPosition.Right)
            .o(PrizeCardWinnerDialogLandscape(liveContext, prizeId))
            .H()
      }
    }
  }
}
