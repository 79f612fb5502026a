/*
 * Shows a centered popup with a title, scrollable content and one confirm button, attached to
 * whichever activity is on top when the dialog is built. onCreate fills the views from the
 * constructor values and wires the confirm and close buttons.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView
import app.ext2.click
import app.ext2.visibleOrGone
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R

@SuppressLint("ViewConstructor")
class CommonDialog2(
    val title: String,
    val content: CharSequence,
    val contentGravity: Int? = null,
    val confirmString: String,
    val confirm: () -> Unit = {},
    val autoDismiss: Boolean = true,
    // 是否隐藏右上角X号按钮
    val hideCloseButton: Boolean = false
) : CenterPopupView(ActivityUtils.getTopActivity()) {
    // The layout must provide titleTv, contentTv, spread and close.
    override fun getImplLayoutId(): Int {
        return R.layout.appc_dialog_common_2
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.contentTv).text = content
        findViewById<ShapeTextView>(R.id.spread).text = confirmString
        findViewById<TextView>(R.id.contentTv).movementMethod = ScrollingMovementMethod.getInstance()
        // A null gravity leaves the layout's own gravity in place.
        contentGravity?.let {  findViewById<TextView>(R.id.contentTv).gravity = it }
        findViewById<ShapeTextView>(R.id.spread).click {
            // When true, confirm is handed to dismissWith to run along with the dismissal. When
            // false, confirm runs at once and the popup stays open.
            if (autoDismiss) {
                dismissWith(confirm)
            } else {
                confirm()
            }
        }
        findViewById<ImageView>(R.id.close).visibleOrGone(!hideCloseButton)
        findViewById<ImageView>(R.id.close).click {
            dismiss()
        }
    }
}
