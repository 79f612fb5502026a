/*
 * Shows a time picker that starts from an optional calendar and passes the chosen Calendar to an
 * optional callback. The layout depends on hasNotch(), not on orientation. When it is true the
 * picker is docked on the right with no shadow; otherwise the portrait picker opens with a shadow.
 * Dragging is off in both cases.
 */
package prize.dialog

import app.galmenix.plugin.context.LiveContext

import app.device.hasNotch
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.common.prize.popup.PrizeTimePickerDialogLandscape
import com.valvoza.teacher.ui.galmenix.common.prize.popup.PrizeTimePickerDialogPortrait
import java.util.Calendar

object TimePickerLauncher {
  fun showTimePicker(calendar: Calendar? = null, callback: ((Calendar) -> Unit)? = null) {
    val currentActivity = i.h.a.c.a.O()
    // A null result means no popup is shown.
    if (currentActivity != null) {
      if (hasNotch()) {
        com.lxj.xpopup.XPopup.Builder(currentActivity)
            .popupPosition(PopupPosition.Right)
            .hasShadowBg(false)
            .enableDrag(false)
            .asCustom(PrizeTimePickerDialogLandscape(currentActivity, calendar, callback))
            .show()
      } else {
        com.lxj.xpopup.XPopup.Builder(currentActivity)
            .hasShadowBg(true)
            .enableDrag(false)
            .asCustom(PrizeTimePickerDialogPortrait(currentActivity, calendar, callback))
            .show()
      }
    }
  }
}
