/*
 * A centred popup with a title, content text and a cancel/confirm button pair, shown over whatever
 * activity is on top when it is constructed. onCreate fills the views from the constructor values,
 * hides an empty title or content, and bolds both button labels. Each button dismisses the popup
 * and passes its callback to dismissWith, so the callback runs as part of the dismissal.
 */
package com.valvoza.merchant.core.widget

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.click
import app.ext2.gone
import androidx.core.view.updatePadding
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.R

/**
 * 左右按钮
 * */
@SuppressLint("ViewConstructor")
class CommonDialog3(
    val title: String? = null,
    val content: String? = null,
    val confirmString: String = "确认",
    val cancelString: String = "取消",
    val confirm: () -> Unit = {},
    val cancel: () -> Unit = {},
    val hideCloseButton: Boolean = false
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog3
    }

    override fun onCreate() {
        super.onCreate()
        // A null title is still assigned here; hiding empty sections happens after the buttons are
        // found.
        findViewById<TextView>(R.id.tv_title).let { title ->
            title.text = this.title
        }
        findViewById<TextView>(R.id.tv_content).let { content ->
            content.text = this.content
        }
        findViewById<ShapeTextView>(R.id.cancelButton).let { btCancel ->
            btCancel.thickenText()
            findViewById<ShapeTextView>(R.id.confirmButton).let { btConfirm ->
                btConfirm.thickenText()
                // Without a title, the content's padding is zeroed so it does not keep the gap
                // meant for the title.
                if (title.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_title).gone()
                    findViewById<TextView>(R.id.tv_content).updatePadding(0, 0, 0, 0)
                }
                if (content.isNullOrEmpty())
                    findViewById<TextView>(R.id.tv_content).gone()
                btConfirm.text = confirmString
                btCancel.text = cancelString
                // Despite the name, this hides the cancel button and removes the confirm button's
                // padding so it stands alone.
                if (hideCloseButton) {
                    btCancel.gone()
                    btConfirm.updatePadding(0, 0, 0, 0)
                }
                btCancel.click {
                    dismissWith {
                        cancel.invoke()
                    }
                }
                btConfirm.click {
                    dismissWith {
                        confirm.invoke()
                    }
                }
            }
        }
    }

    // Imitates bold by filling and also stroking each glyph outline 1px wide.
    fun TextView.thickenText() {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
    }
}
