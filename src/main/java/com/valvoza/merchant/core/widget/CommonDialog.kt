/*
 * A centered popup dialog that shows a title, an optional message and confirm and cancel buttons,
 * with their texts and callbacks all taken from constructor arguments. It is built on the current
 * top activity. It narrows itself in landscape. Its buttons, texts, visibility and title margins
 * are set in initPopupContent.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible as show
import com.lxj.xpopup.core.CenterPopupView
import ui.dp2px
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils

/**
 * The lint check is suppressed because the constructor takes no Context; the top activity is
 * passed to the superclass instead.
 */
@SuppressLint("ViewConstructor")
class CommonDialog(
        val title: String = "提示",
        val content: CharSequence = "",
        val isShowCancel: Boolean = true,
        val confirmString: String = "确定",
        val denyString: String = "取消",
        val cancel: () -> Unit = {},
        val confirm: () -> Unit = {},
        val autoDismiss: Boolean = true
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    private fun titleTv() = findViewById<TextView>(R.id.title)

    override fun onCreate() {
        super.onCreate()
        // Only landscape gets the fixed 330dp width; portrait keeps the width from the layout.
        if (ScreenUtils.isLandscape())
            popupContentView.updateLayoutParams { width = dp2px(330f) }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<ShapeTextView>(R.id.cancel).apply {
            text = denyString
            onClick {
                // dismiss first, then run the callback
                if (autoDismiss) {
                    dismissWith(cancel)
                } else {
                    // With autoDismiss false the dialog stays open, so the callback itself must
                    // dismiss it if needed.
                    cancel.invoke()
                }
            }

        }
        findViewById<ShapeTextView>(R.id.confirm).apply {
            text = confirmString
            onClick {
                if (autoDismiss) {
                    dismissWith(confirm)
                } else {
                    confirm.invoke()
                }
            }
        }
        titleTv().apply {
            text = title
        }
        findViewById<TextView>(R.id.content).apply {
            text = content
        }
        // line2 is always shown or hidden together with the cancel button.
        if (isShowCancel) {
            findViewById<View>(R.id.cancel).show()
            findViewById<View>(R.id.line2).show()
        } else {
            findViewById<View>(R.id.cancel).gone()
            findViewById<View>(R.id.line2).gone()
        }
        // Blank means empty or whitespace only. In that case the message is hidden and the title
        // gets 42dp top and 27dp bottom margins. Otherwise it gets 20dp and 0dp. The cast requires
        // the title's parent to be a RelativeLayout.
        if (content.isBlank()) {
            findViewById<TextView>(R.id.content).gone()
            titleTv().updateLayoutParams<RelativeLayout.LayoutParams> {
                topMargin = this@CommonDialog.dp2px(42f)
                bottomMargin = this@CommonDialog.dp2px(27f)
            }
        } else {
            findViewById<TextView>(R.id.content).show()
            titleTv().updateLayoutParams<RelativeLayout.LayoutParams> {
                topMargin = this@CommonDialog.dp2px(20f)
                bottomMargin = this@CommonDialog.dp2px(0f)
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.appc_dialog_common

}
