/*
 * Shows a centered popup with a message and two buttons, confirm and cancel, whose labels and
 * click callbacks come from the constructor. The popup base class inflates the layout named by
 * getImplLayoutId, and onCreate then fills the three text views, styles both buttons and wires
 * their clicks. Each button dismisses the popup first and runs its own callback only after the
 * dismissal finishes.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R
import android.graphics.Paint

/**
 * 自定义弹窗
 */
class CommonDialog5 @SuppressLint("ViewConstructor") constructor(
    context: Context,
    val content: String,
    val confirmContent: String = "确定",
    val confirmAction: () -> Unit = {},
    val cancelContent: String = "取消",
    val cancelAction: () -> Unit = {},
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common5
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.dialogContent).text = content
        findViewById<ShapeTextView>(R.id.dialogCancel).text = cancelContent
        findViewById<ShapeTextView>(R.id.dialogConfirm).text = confirmContent
        findViewById<ShapeTextView>(R.id.dialogCancel).applyStyle()
        findViewById<ShapeTextView>(R.id.dialogConfirm).applyStyle()

        // With the default empty lambdas, either button simply closes the popup; a supplied action
        // runs once the popup is already gone.
        findViewById<ShapeTextView>(R.id.dialogConfirm).onClick {
            dismissWith { confirmAction() }
        }

        findViewById<ShapeTextView>(R.id.dialogCancel).onClick {
            dismissWith { cancelAction() }
        }
    }

    // Gives the buttons a bold look by stroking the glyph outline 1px, as CommonDialog3 does.
    private fun TextView.applyStyle() {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
    }
}
