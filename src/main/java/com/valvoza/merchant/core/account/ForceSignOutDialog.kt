/*
 * Shows a centered popup over the current top activity with a message and one confirm button whose
 * label and action the caller supplies.
 */
package com.valvoza.merchant.core.account

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R

class ForceSignOutDialog(
    val content: CharSequence?,
    val confirmString: String = "确定",
    val confirm: () -> Unit = {}
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ShapeTextView>(R.id.force_sign_out_confirm).apply {
            text = confirmString
            // The click handler only calls confirm, so any dismissal of the popup has to happen
            // inside that lambda.
            onClick {
                confirm()
            }
        }
        findViewById<TextView>(R.id.force_sign_out_content).text = content
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_force_sign_out
}
