/*
 * Bottom popup asking the user to confirm. Only the close icon calls onCancel and only the confirm
 * button calls onConfirm, each after the popup has been dismissed.
 */
package com.valvoza.student.ui.shopmain.dialog

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.shopmain.R

class CourseProfitCheckDialog(
    val activity: Context,
    val onConfirm: () -> Unit,
    val onCancel: () -> Unit

) : BottomPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_profit_check
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.onClick {
            dismissWith { onCancel() }
        }

        val confirmText = findViewById<ShapeTextView>(R.id.stv_confirm)
        confirmText.onClick {
            dismissWith { onConfirm.invoke() }
        }
    }
}
