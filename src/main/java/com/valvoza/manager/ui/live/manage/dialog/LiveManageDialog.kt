package com.valvoza.manager.ui.live.manage.dialog

import app.common.activity.ActivityHolder
import android.widget.TextView
import com.lxj.xpopup.XPopup

/**
 * The live list's confirm dialog over the top screen: title, text, confirm and cancel, and (when
 * a start time or duration click is given) the two time rows; action runs on confirm.
 */
object LiveManageDialog {
    fun show(
        title: String? = null,
        desc: CharSequence? = null,
        desBold: Boolean = true,
        vCenter: Boolean = false,
        cancelable: Boolean = true,
        confirm: String = "确认",
        startTimeLabel: String = "",
        startTimeClick: ((TextView) -> Unit)? = null,
        durationLabel: String = "",
        durationClick: ((TextView) -> Unit)? = null,
        action: () -> Unit
    ) {
        val activity = ActivityHolder.topActivity()
        XPopup.Builder(activity).dismissOnTouchOutside(cancelable).dismissOnBackPressed(cancelable).asCustom(
            LiveCommonDialog(
                activity, title = title, titleBold = desBold, content = desc, cancelVisible = true,
                showLiveTime = startTimeClick != null || durationClick != null, confirmString = confirm,
                cancelString = "取消", edit1Text = startTimeLabel, onStartLiveTimeClick = startTimeClick,
                edit2Text = durationLabel, onLiveTimeClick = durationClick, onConfirm = action
            )
        ).show()
    }
}
