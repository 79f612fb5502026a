/*
 * A centered confirmation popup with close, cancel and continue controls. Each control dismisses
 * the popup.
 */
package com.valvoza.merchant.ui.account.dialog

import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.ui.account.AccountResources

/**
 * The host is the top activity at construction time, so build it from the screen it should appear
 * on.
 */
class RegisterDialog(var call:()->Unit) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return AccountResources.LayoutIds.dialog_register
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(AccountResources.ViewIds.iv_close).onClick {
            dismiss()

        }

        findViewById<ShapeRelativeLayout>(AccountResources.ViewIds.srl_cancel).onClick {
            dismiss()

        }

        findViewById<ShapeRelativeLayout>(AccountResources.ViewIds.srl_goon).onClick {
            // Only this button runs the callback, and it runs before dismiss(); close and cancel skip
            // it.
            call.invoke()
            dismiss()

        }
    }
}
