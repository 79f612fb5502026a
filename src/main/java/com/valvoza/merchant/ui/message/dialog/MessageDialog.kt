/*
 * Shows a popup attached to a given view with two text actions. Each action dismisses the popup
 * and then runs the matching callback passed to show.
 */
package com.valvoza.merchant.ui.message.dialog

import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.base.theme.ThemeHelper
import app.ext2.setOnClick
import com.valvoza.merchant.ui.message.R
import android.view.View

class MessageDialog(
    var allReadCall: () -> Unit,
    var notifyCall: () -> Unit,
) : AttachPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_read).setOnClick {
            // dismissWith runs the callback after the dismiss finishes, so allReadCall runs only
            // once the popup is already gone.
            dismissWith { allReadCall() }
        }
        findViewById<TextView>(R.id.tv_notify).setOnClick {
            dismissWith { notifyCall() }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_message
    }

    companion object {

        fun show(
            targetView: View,
            bgColorRes: Int = 0,
            shadowColorRes: Int = 0,
            allReadCall: () -> Unit,
            notifyCall: () -> Unit
        ) {
            val dialog = MessageDialog(allReadCall, notifyCall)
            // The popup is built against the current top activity and anchored to targetView. The
            // bgColorRes and shadowColorRes values are converted through ThemeHelper.dp2px and
            // used as the X and Y offsets, and no dimmed background is drawn.
            XPopup.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .watchView(targetView).atView(targetView).offsetX(ThemeHelper.dp2px(bgColorRes)).offsetY(ThemeHelper.dp2px(shadowColorRes)).hasShadowBg(false)
                .asCustom(dialog)
                .show()
        }
    }
}
