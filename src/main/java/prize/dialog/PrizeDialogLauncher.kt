package prize.dialog

import app.prize.model.PrizeItem
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.findActivity
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.common.prize.popup.PrizeDialogLandscape
import com.valvoza.teacher.ui.galmenix.common.prize.popup.PrizeDialogPortrait
import com.blankj.utilcode.util.ScreenUtils

/**
 * 奖品弹窗入口
 */
object PrizeDialogLauncher {
  fun show(
          liveContext: LiveContext, item: PrizeItem? = null, callback: ((Boolean) -> Unit)? = null
  ) {
    // Without an activity nothing is shown and callback is never called from here.
    val currentActivity = liveContext.findActivity()
    if (currentActivity != null) {
      if (ScreenUtils.isPortrait()) {
        val dialog = PrizeDialogPortrait(liveContext, item, callback)
        val builder = i.a0.b.b.a(currentActivity).H(false).G(false).U(dialog)
        if (item != null) {
          // The slide-in animation is applied only when an item is given.
          builder.R(PopupAnimation.TranslateAlphaFromRight)
        }
        builder.o(dialog).H()
      } else {
        // The landscape dialog receives neither item nor callback; both are dropped on this
        // branch.
        val dialog = PrizeDialogLandscape(liveContext)
        i.a0.b.b.a(currentActivity)
            .S(PopupPosition.Right)
            .H(true)
            .G(true)
            .U(dialog)
            .o(dialog)
            .H()
      }
    }
  }
}
