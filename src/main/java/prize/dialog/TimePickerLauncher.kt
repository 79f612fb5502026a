package prize.dialog

import app.device.hasNotch
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.common.prize.popup.PrizeTimePickerDialogLandscape
import com.valvoza.teacher.ui.galmenix.common.prize.popup.PrizeTimePickerDialogPortrait
import java.util.Calendar

object TimePickerLauncher {
  fun showTimePicker(calendar: Calendar? = null, callback: ((Calendar) -> Unit)? = null) {
    // Uses the activity from i.h.a.c.a.O(), not a LiveContext; nothing shows when it is null.
    val currentActivity = i.h.a.c.a.O()
    if (currentActivity != null) {
      // Notched devices get the landscape picker at PopupPosition.Right, others the portrait one.
      if (hasNotch()) {
        // calendar may be null and is passed unchanged to either picker.
        i.a0.b.b.a(currentActivity)
            .S(PopupPosition.Right)
            .H(false)
            .G(false)
            .o(PrizeTimePickerDialogLandscape(currentActivity, calendar, callback))
            .H()
      } else {
        i.a0.b.b.a(currentActivity)
            .H(true)
            .G(false)
            .o(PrizeTimePickerDialogPortrait(currentActivity, calendar, callback))
            .H()
      }
    }
  }
}
