/*
 * A centered dialog with a title and two styled buttons. The cancel button runs the caller's
 * cancelCall once the dismissal has finished, and the confirm button closes the dialog without any
 * callback.
 */
package com.valvoza.merchant.ui.user.center.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.applyTextStyle
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.user.center.UserCenterResources

class CancelDialog(context: Context,val cancelCall:()->Unit):CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return UserCenterResources.layout.pop_cut_cancel
    }

    override fun onCreate() {
        super.onCreate()
        // These views can be found here because onCreate runs after the layout from
        // getImplLayoutId has been inflated.
        val dialogTitle=findViewById<TextView>(UserCenterResources.id.dialogTitle)
        applyTextStyle(dialogTitle)
        val cancelButton=findViewById<ShapeTextView>(UserCenterResources.id.cancelButton)
        applyTextStyle(cancelButton)
        val confirmButton=findViewById<ShapeTextView>(UserCenterResources.id.confirmButton)
        applyTextStyle(confirmButton)
        cancelButton.onClick {
           // dismissWith runs cancelCall after dismissal completes, so the callback never sees the
           // popup still open.
           dismissWith { cancelCall() }

        }
        confirmButton.onClick {
           dismiss()
        }
    }
}
