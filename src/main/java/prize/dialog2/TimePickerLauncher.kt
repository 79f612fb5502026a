/*
 * Shows a date picker popup on the top activity, using the landscape layout when hasNotch() is
 * true and the portrait layout otherwise.
 */
package prize.dialog2

import app.device.hasNotch
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.prize.popup.PrizeTimePickerDialogLandscape
import com.valvoza.teacher.ui.galmenix.prize.popup.PrizeTimePickerDialogPortrait
import common.activity.ActivityHolder
import java.util.Calendar

object TimePickerLauncher {

    fun show(
        defaultCalendar: Calendar? = null,
        callback: ((Calendar) -> Unit)? = null
    ) {
        // With no top activity there is nothing to attach the popup to, so the call returns
        // without showing anything.
        val activity = ActivityHolder.getTopActivity() ?: return
        // This branch docks at the right with no shadow, and the other branch has a shadow;
        // neither allows drag.
        if (hasNotch()) {
            XPopup.Builder(activity)
                .popupPosition(PopupPosition.Right)
                .hasShadowBg(false)
                .enableDrag(false)
                .asCustom(PrizeTimePickerDialogLandscape(activity, defaultCalendar, callback))
                .show()
        } else {
            XPopup.Builder(activity)
                .hasShadowBg(true)
                .enableDrag(false)
                .asCustom(PrizeTimePickerDialogPortrait(activity, defaultCalendar, callback))
                .show()
        }
    }
}
