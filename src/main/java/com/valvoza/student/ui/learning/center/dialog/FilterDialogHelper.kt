package com.valvoza.student.ui.learning.center.dialog

import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback

/** Opens a filter popup under its anchor; onShow and onDismiss run as it opens and closes. */
object FilterDialogHelper {
    fun show(anchor: View, onShow: () -> Unit, onDismiss: () -> Unit, dialog: FilterDialog) {
        XPopup.Builder(anchor.context).atView(anchor).setPopupCallback(object : SimpleCallback() {
            override fun onShow() = onShow()
            override fun onDismiss() = onDismiss()
        }).asCustom(dialog).show()
    }
}
