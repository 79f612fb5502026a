/*
 * Opens the prize popup in a form that fits the screen orientation. Portrait builds its dialog
 * from the live context, the optional item and the optional callback. Landscape builds it from the
 * live context alone and docks it on the right. Each dialog is also registered as its own popup
 * callback, so it gets the popup lifecycle events.
 */
package prize.dialog

import app.galmenix.scene.activity

import app.prize.model.PrizeItem
import app.galmenix.plugin.context.LiveContext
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
    // Without an activity nothing is shown, and the callback is never invoked here.
    val currentActivity = liveContext.activity
    if (currentActivity != null) {
      if (ScreenUtils.isPortrait()) {
        val dialog = PrizeDialogPortrait(liveContext, item, callback)
        // Portrait has no shadow background and no dragging, while landscape below turns both on.
        val builder = com.lxj.xpopup.XPopup.Builder(currentActivity).hasShadowBg(false).enableDrag(false).setPopupCallback(dialog)
        // Passing an item makes the portrait dialog slide in from the right. Without one, the
        // builder keeps its default animation.
        if (item != null) {
          builder.popupAnimation(PopupAnimation.TranslateAlphaFromRight)
        }
        builder.asCustom(dialog).show()
      } else {
        val dialog = PrizeDialogLandscape(liveContext)
        com.lxj.xpopup.XPopup.Builder(currentActivity)
            .popupPosition(PopupPosition.Right)
            .hasShadowBg(true)
            .enableDrag(true)
            .setPopupCallback(dialog)
            .asCustom(dialog)
            .show()
      }
    }
  }
}
