package com.valvoza.merchant.ui.push

import android.app.Activity
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/** Asks to turn push on; the open button hands the dialog to [onOpen], the close icon dismisses it. */
class PushOpenSwitchDialog(activity: Activity, private val onOpen: (PushOpenSwitchDialog) -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.push_dialog_open_switch

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.pushOpenNow).setOnClickListener { onOpen(this) }
        findViewById<View>(R.id.pushDialogClose).setOnClickListener { dismiss() }
    }
}
