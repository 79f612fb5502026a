/*
 * Shows an upgrade prompt over the top activity that points the user to a separate merchant app,
 * and on confirmation opens the market page for that package. showDialog builds the popup through
 * XPopup, using an XEPopupDialog subclass that left-aligns the message. The confirm path runs the
 * caller's callback before openMarket. The cancel path runs only the caller's callback.
 */
package com.valvoza.merchant.core.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.ui.dialog.XEPopupDialog
import com.valvoza.merchant.core.R

object UpDialog {

    fun showDialog(confirm: (() -> Unit)? = null, cancel: (() -> Unit)? = null) {
        XPopup.Builder(ActivityUtils.getTopActivity())
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(
                XEPopupDialogCustom(
                    ActivityUtils.getTopActivity(),
                    "版本升级提示",
                    content = "1. 为了保证更纯粹的使用体验，我们发布了单独的机构端APP，之后的功能更新将都在新APP进行发布.\n" +
                            "2. 本APP内的机构功能将停止更新，你可以下载进行体验.",
                    isCancelable = true,
                    confirmString = "下载商家APP",
                    cancelString = "暂不下载",
                    confirm = {
                        confirm?.invoke()
                        openMarket("com.valvoza.merchant", null)
                    },
                    cancel = {
                        cancel?.invoke()
                    }
                )
            ).show()
    }

    // 打开应用商场
    private fun openMarket(packageName: String?, extraPackage: String?) {
        try {
            // A null or empty package name returns before any intent is built.
            if (TextUtils.isEmpty(packageName)) {
                return
            }
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(extraPackage)) {
                intent.setPackage(extraPackage)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.getTopActivity().startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    class XEPopupDialogCustom(
        context: Context,
        title: String?,
        content: CharSequence?,
        isCancelable: Boolean,
        isDismissOnTouchOutside: Boolean = true,
        confirmString: String,
        cancelString: String,
        confirm: (() -> Unit)? = null,
        cancel: (() -> Unit)? = null,
        listener: ((Boolean) -> Unit)? = null
    ) : XEPopupDialog(
        context = context,
        title = title,
        content = content,
        isCancelable = isCancelable,
        isDismissOnTouchOutside = isDismissOnTouchOutside,
        confirmString = confirmString,
        cancelString = cancelString,
        confirm = confirm,
        cancel = cancel,
        listener = listener
    ) {

        override fun onCreate() {
            super.onCreate()
            // The ?.let skips alignment if the layout has no popup_content view; START alignment
            // suits the numbered multi-line message.
            findViewById<TextView>(R.id.popup_content)?.let {
                it.gravity = Gravity.START
            }
        }

    }
}
