package app.ui

import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.student.StudentDialogLandscape
import com.valvoza.teacher.ui.galmenix.student.StudentDialogPortrait
import i.a0.b.b.a
import live.menu.LiveContext

object StudentPopupHelper {
    fun showStudentDialog(pushContext: LiveContext) {
        // Portrait and landscape use different dialog classes, and only the landscape dialog sets
        // PopupPosition.Right.
        if (pushContext.isPortrait) {
            val dialogPortrait = StudentDialogPortrait(pushContext)
            // The same dialog instance is passed to both U and o.
            a(pushContext.context)
                .H(false)
                .G(false)
                .U(dialogPortrait)
                .o(dialogPortrait)
                .H()
        } else {
            val dialog = StudentDialogLandscape(pushContext)
            a(pushContext.context)
                .S(PopupPosition.Right)
                .H(true)
                .G(false)
                .U(dialog)
                .o(dialog)
                .H()
        }
    }
}
