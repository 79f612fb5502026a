/*
 * Centered XPopup dialog for approving an audit, built from the promoter_dialog_approve layout and
 * shown through the companion's show helper. Cancel only closes the dialog. Confirm closes it and
 * hands the optional callback to dismissWith, so the callback is tied to the dismissal rather than
 * running inside the click.
 */
package com.valvoza.manager.ui.promoter.home

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.manager.ui.promoter.R

@SuppressLint("ViewConstructor")
class ApproveDialog(
    context: Context,
    private val confirmCallback: (() -> Unit)? = null,
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeTextView>(R.id.cancelButton).onClick {
            dismiss()
        }

        findViewById<ShapeTextView>(R.id.confirmButton).onClick {
            dismissWith {
                confirmCallback?.invoke()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.promoter_dialog_approve
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    companion object {
        /**
         * 显示审核弹框
         */
        fun show(
            context: Context,
            confirmCallback: (() -> Unit)? = null,
        ) {
            // showWithBuilder supplies the popup builder, which wraps a new dialog with asCustom
            // and then shows it.
            showWithBuilder(context) {
                it.asCustom(ApproveDialog(context, confirmCallback)).show()
            }
        }
    }
}
