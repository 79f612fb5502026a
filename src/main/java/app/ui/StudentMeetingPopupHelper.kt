/*
 * Shows the landscape student meeting dialog as an XPopup from the right, without shadow or drag,
 * on the activity taken from the LiveContext.
 */
package app.ui

import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.student.StudentMeetingDialogLandscape
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import com.lxj.xpopup.XPopup

object StudentMeetingPopupHelper {
    fun showMeetingDialog(liveContext: LiveContext) {
        val dialog = StudentMeetingDialogLandscape(liveContext)
        // The dialog is also its own popup callback, so it receives XPopup's callbacks.
        XPopup.Builder(liveContext.requireActivity())
            .hasShadowBg(false)
            .popupPosition(PopupPosition.Right)
            .enableDrag(false)
            .setPopupCallback(dialog)
            .asCustom(dialog)
            .show()
    }
}
