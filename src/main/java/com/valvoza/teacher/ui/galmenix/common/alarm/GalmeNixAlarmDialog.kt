package com.valvoza.teacher.ui.galmenix.common.alarm

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import galmenix.dialog.GalmeNixDialogManager

object GalmeNixAlarmDialog {
    fun show(activity: FragmentActivity, alarmContextTxt: String) {
        // The shadow color is global to XPopup, so the old value is kept and restored when the
        // dialog is dismissed.
        val oldShadowColor = XPopup.getShadowBgColor()
        XPopup.setShadowBgColor(Color.parseColor("#33000000"))
        // The room dialog has no title, corner or dim settings: it opens with its defaults.
        GalmeNixDialogManager.show(
            activity,
            GalmeNixAlarmFragment(alarmContextTxt)
        ) {
            // Restoring it here keeps other popups from inheriting the alarm dialog's shadow.
            XPopup.setShadowBgColor(oldShadowColor)
        }
    }
}
