package com.valvoza.manager.ui.live.manage.dialog

import app.common.activity.ActivityHolder
import com.lxj.xpopup.XPopup

/** One-button tips of the live screens. */
object TipDialogHelper {
    /** A tip that the shop must first be certified; the button runs [onClick]. */
    fun showAttestNeedTip(title: String, content: String, btnText: String, onClick: () -> Unit) {
        val activity = ActivityHolder.topActivity()
        XPopup.Builder(activity).asCustom(
            LiveCommonDialog(
                activity, title = title, content = content, cancelVisible = false, showLiveTime = false,
                confirmString = btnText, cancelString = "", onConfirm = onClick
            )
        ).show()
    }
}
