/*
 * Shows a centered popup asking whether to delay ending class; show builds it so the user can
 * close it only with its two buttons, each reporting the choice to the callback.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R

/**
 * 描述 : 询问是否延迟下课的对话框，回调参数为是否延迟
 */
@SuppressLint("ViewConstructor")
class DelayEndClassDialog(
        context: Context
        ,
        private val delayCallback: (delay: Boolean) -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_delay_end_class

    override fun onCreate() {
        findViewById<ShapeTextView>(R.id.cancel).onClick {
            // The callback runs after dismissal completes, so the popup is gone before the caller
            // reacts.
            dismissWith {  delayCallback.invoke(false) }
        }

        findViewById<ShapeTextView>(R.id.confirm).onClick {
            dismissWith {  delayCallback.invoke(true) }
        }
    }

    companion object {
        /**
         * Back press and outside taps are disabled, so the user's answer arrives as false from
         * cancel or true from confirm.
         */
        fun show(context: Context, delay: (delay: Boolean) -> Unit): BasePopupView {
            return XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(DelayEndClassDialog(context, delay))
                    .show()
        }

    }
}
