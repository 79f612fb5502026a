/*
 * Shows a closable centered prompt with a title, scrollable content, confirm and cancel buttons
 * and a close icon. Its context is whichever activity ActivityUtils reports on top when the object
 * is built, so no context is passed in. Every constructor parameter has a default, so it can be
 * created with no arguments. autoDismiss governs both buttons alike: true dismisses before running
 * the callback, false runs it and leaves the popup shown.
 */
package com.valvoza.merchant.core.widget

import com.blankj.utilcode.util.ActivityUtils
import android.annotation.SuppressLint
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R

/**
 * 可关闭的提示框
 */
@SuppressLint("ViewConstructor")
class CommonDialogOpt(
    val title: String = "提示",
    val content: CharSequence = "",
    val closeVisible: Boolean = true,
    val confirmString: String = "确定",
    val denyString: String = "取消",
    val cancel: () -> Unit = {},
    val confirm: () -> Unit = {},
    val autoDismiss: Boolean = true,
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common_opt
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.contentTv).text = content
        findViewById<ShapeTextView>(R.id.confirmTv).text = confirmString
        findViewById<ShapeTextView>(R.id.cancelTv).text = denyString
        findViewById<TextView>(R.id.contentTv).movementMethod = ScrollingMovementMethod.getInstance()

        findViewById<ShapeTextView>(R.id.confirmTv).onClick {
            if (autoDismiss) {
                dismissWith { confirm() }
            } else {
                confirm()
            }
        }

        findViewById<ShapeTextView>(R.id.cancelTv).onClick {
            if (autoDismiss) {
                dismissWith { cancel() }
            } else {
                cancel()
            }
        }

        // The close icon's visibility follows closeVisible. Tapping it only dismisses the popup
        // and calls neither cancel nor confirm, whatever autoDismiss is.
        findViewById<ImageView>(R.id.close).setVisible(this@CommonDialogOpt.closeVisible)
        findViewById<ImageView>(R.id.close).onClick { dismiss() }
    }
}
