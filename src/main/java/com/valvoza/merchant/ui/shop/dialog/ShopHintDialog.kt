/*
 * Shows a centered notice popup with a title, a fixed address line, a close icon and a confirm
 * button. The close icon only dismisses the popup and never calls back. Confirm dismisses the
 * popup and runs its callback after it has closed, so only confirm reaches the caller.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.ShopResourceIds

class ShopHintDialog(
    val confirm: () -> Unit = { }
) :
    CenterPopupView(ActivityUtils.getTopActivity()) {

    // Shared by all instances and written into tv_url each time a popup is created.
    companion object{
        val url = "https://www.shop-platform.example"
    }


    override fun getImplLayoutId(): Int {
        return ShopResourceIds.LayoutRes2.dialog_shop_hint
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(ShopResourceIds.IdRes.tv_title).applyBold()
        findViewById<ImageView>(ShopResourceIds.IdRes.close_dialog).setTouchAlpha()
        findViewById<ImageView>(ShopResourceIds.IdRes.close_dialog).clickWithTrigger {
            dismiss()
        }
        findViewById<ShapeTextView>(ShopResourceIds.IdRes.confirmButton).clickWithTrigger {
                dismissWith ({
                    confirm.invoke()
                })

        }

        // Set after super.onCreate(), so the layout's own text for tv_url is always replaced.
        findViewById<TextView>(ShopResourceIds.IdRes.tv_url).text = url


    }
    // Same fake-bold effect as the other dialogs: the title's paint fills each glyph and strokes
    // it 1px.
    fun TextView.applyBold() {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
    }
}
