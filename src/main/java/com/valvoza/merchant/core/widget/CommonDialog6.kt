/*
 * Shows a centered popup with a title, scrollable content text and a single confirm button.
 * onCreate fills the views from the constructor values, optionally overrides the content gravity
 * and wires the button. With autoDismiss true, confirm runs after the popup is dismissed. With
 * false, confirm runs while the popup stays open, so the callback has to close it itself if
 * needed.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R

@SuppressLint("ViewConstructor")
class CommonDialog6(
    context: Context,
    val title: String,
    val content: CharSequence,
    val contentGravity: Int? = null,
    val confirmString: String,
    val confirm: () -> Unit = {},
    val autoDismiss: Boolean = true,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common6
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.contentTv).text = content
        findViewById<ShapeTextView>(R.id.spread).text = confirmString
        findViewById<TextView>(R.id.contentTv).movementMethod = ScrollingMovementMethod.getInstance()

        // A null contentGravity keeps whatever gravity the layout already gives the content.
        contentGravity?.also {
            findViewById<TextView>(R.id.contentTv).gravity = it
        }

        findViewById<ShapeTextView>(R.id.spread).onClick {
            if (autoDismiss) {
                dismissWith { confirm() }
            } else {
                confirm()
            }
        }
    }
}
