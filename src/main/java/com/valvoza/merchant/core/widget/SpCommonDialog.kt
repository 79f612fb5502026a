/*
 * Shows a centered popup with a title, content text, two action buttons and a close icon, each
 * tied to a caller-supplied callback. With autoDismiss true, a click dismisses the popup and runs
 * its callback afterwards; otherwise the callback runs while the popup stays open.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import app.ext2.setOnClick
import app.ext2.viewColor
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.core.R
import org.jetbrains.anko.textColor

/**
 * The host is whichever activity is on top when the dialog is constructed, not when it is shown.
 */
@SuppressLint("ViewConstructor")
class SpCommonDialog(
    val code: Int,
    val title: String = "访问提示",
    val content : CharSequence,
    val goWebShop : () -> Unit = {},
    val switchShop : () -> Unit = {},
    val close : () -> Unit = {},
    val autoDismiss: Boolean = true
) : CenterPopupView(ActivityUtils.getTopActivity()) {
    override fun onCreate() {
        super.onCreate()
        val wkBtn = findViewById<Button>(R.id.btn_go_webshop)
        val qhBtn = findViewById<Button>(R.id.btn_switch_shop)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        setOnClick(wkBtn) {
            if (autoDismiss) {
                dismissWith(goWebShop)
            } else {
                goWebShop()
            }
        }
        setOnClick(qhBtn) {
            if (autoDismiss) {
                dismissWith(switchShop)
            } else {
                switchShop()
            }
        }
        // Code 3100 shows the web shop button and styles the switch button gray; 4099 hides the
        // web shop button and uses white text. Any other code keeps the layout's defaults.
        when (code) {
            3100 -> {
                wkBtn.visibility = View.VISIBLE
                qhBtn.textColor = viewColor(R.color.appc_gray_33)
                qhBtn.background = context.getDrawable(R.drawable.appc_closed_shop_dialog_bgcor)
            }
            4099 -> {
                wkBtn.visibility = View.GONE
                qhBtn.textColor = viewColor(R.color.white)
                qhBtn.background = context.getDrawable(R.drawable.appc_closed_shop_dialog)
            }
        }
        val closeIv = findViewById<View>(R.id.iv_close)
        setOnClick(closeIv) {
            if (autoDismiss) {
                dismissWith(close)
            } else {
                close()
            }
        }
    }
    // onCreate expects this layout to contain all five views it looks up by id.
    override fun getImplLayoutId(): Int = R.layout.appc_dialog_shop_closed
}
