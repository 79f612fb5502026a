/*
 * Shows a centered popup with confirm and cancel buttons and no state of its own, built on the
 * activity that is on top when the dialog is constructed. Cancel dismisses the popup and runs its
 * callback once it has closed. Confirm passes this dialog to the caller without dismissing, so the
 * callback decides when to close it.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.graphics.Paint
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.ShopResourceIds

class ShopBindWxReconfirmDialog(
   val confirm: (ShopBindWxReconfirmDialog) -> Unit = { },
   val cancel: () -> Unit = { }
) :
   CenterPopupView(ActivityUtils.getTopActivity()) {
   override fun getImplLayoutId(): Int {
      return ShopResourceIds.LayoutRes2.dialog_shop_bind_wx_reconfirm
   }


   override fun onCreate() {
      super.onCreate()
      findViewById<TextView>(ShopResourceIds.IdRes.tv_title).applyBold()

      findViewById<ShapeTextView>(ShopResourceIds.IdRes.cancelButton).clickWithTrigger {
         dismissWith ({
            cancel.invoke()
         })
      }
      findViewById<ShapeTextView>(ShopResourceIds.IdRes.confirmButton).clickWithTrigger {
         confirm.invoke(this)
      }
   }

   // Makes text look bold by filling each glyph and also stroking its outline 1px, without
   // changing the typeface.
   fun TextView.applyBold() {
      paint.style = Paint.Style.FILL_AND_STROKE
      paint.strokeWidth = 1f
   }
}
