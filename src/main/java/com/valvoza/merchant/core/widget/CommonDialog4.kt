/*
 * A centred popup with one content line and a single confirm button, shown over the top activity
 * at construction. Clicking the button dismisses the popup with the confirm callback passed to
 * dismissWith.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.click
import com.valvoza.merchant.core.R

/**
 * 只有一个按钮的
 * */
@SuppressLint("ViewConstructor")
class CommonDialog4(
    val content: String? = null,
    val confirmString: String = "我知道了",
    val confirm: () -> Unit = {},
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.common_dialog4

    override fun onCreate() {
        super.onCreate()
        // The !! throws at once if the layout lacks tv_content.
        findViewById<TextView>(R.id.tv_content)!!.let { content ->
            content.text = this.content
        }
        findViewById<TextView>(R.id.tv_confirm).let { btConfirm ->
            btConfirm.text = confirmString
            btConfirm.click {
                dismissWith {
                    confirm.invoke()
                }
            }
            // Changes only the paint, so calling it after setting the text still bolds it.
            btConfirm.thickenText()
        }
    }

    fun TextView.thickenText() {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
    }
}
