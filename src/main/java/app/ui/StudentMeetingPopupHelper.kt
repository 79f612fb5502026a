package app.ui

import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.student.StudentMeetingDialogLandscape
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import i.a0.b.b.a

object StudentMeetingPopupHelper {
    fun showMeetingDialog(liveContext: LiveContext) {
        val dialog = StudentMeetingDialogLandscape(liveContext)
        // Built from requireActivity() rather than a context field, and always placed at
        // PopupPosition.Right.
        a(liveContext.requireActivity())
            .H(false)
            .S(PopupPosition.Right)
            .G(false)
            .U(dialog)
            .o(dialog)
            .H()
    }
}
