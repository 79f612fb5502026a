package com.valvoza.teacher.ui.galmenix.common.alarm

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import ui.dp2px
import com.lxj.xpopup.XPopup
import galmenix.dialog.GalmeNixDialogManager

object GalmeNixAlarmDialog {
    fun show(activity: FragmentActivity, alarmContextTxt: String) {
        // The shadow color is global to XPopup, so the old value is kept and restored when the
        // dialog is dismissed.
        val oldShadowColor = XPopup.getShadowBgColor()
        XPopup.setShadowBgColor(Color.parseColor("#33000000"))
        GalmeNixDialogManager.show(
            activity,
            GalmeNixAlarmFragment(alarmContextTxt),
            {
                setTitle(null)
                setCancelable(true)
                setCancelOnTouchOutside(false)
                setCornerRadius(dp2px(8))
                setShadowed(false)
                setDimmed(false)
            },
            {
                // Restoring it here keeps other popups from inheriting the alarm dialog's shadow.
                XPopup.setShadowBgColor(oldShadowColor)
            }
        )
    }
}
