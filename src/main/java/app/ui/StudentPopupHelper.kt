/*
 * Picks a portrait or landscape student dialog from the LiveContext's orientation and shows it as
 * an XPopup on that context, with the dialog also serving as its own popup callback.
 */
package app.ui

import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.student.StudentDialogLandscape
import com.valvoza.teacher.ui.galmenix.student.StudentDialogPortrait
import com.lxj.xpopup.XPopup
import live.menu.LiveContext

object StudentPopupHelper {
    fun showStudentDialog(pushContext: LiveContext) {
        if (pushContext.isPortrait) {
            // Portrait keeps XPopup's default position and shows no shadow background.
            val dialogPortrait = StudentDialogPortrait(pushContext)
            XPopup.Builder(pushContext.context)
                .hasShadowBg(false)
                .enableDrag(false)
                .setPopupCallback(dialogPortrait)
                .asCustom(dialogPortrait)
                .show()
        } else {
            // Landscape slides in from the right over a shadow background; dragging is off in both
            // branches.
            val dialog = StudentDialogLandscape(pushContext)
            XPopup.Builder(pushContext.context)
                .popupPosition(PopupPosition.Right)
                .hasShadowBg(true)
                .enableDrag(false)
                .setPopupCallback(dialog)
                .asCustom(dialog)
                .show()
        }
    }
}
