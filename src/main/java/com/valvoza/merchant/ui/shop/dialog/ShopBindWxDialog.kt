/*
 * Shows a centered popup with confirm and cancel buttons and a checkbox row, built on whichever
 * activity is on top when the dialog is constructed. Cancel closes the popup first and then
 * reports the checkbox state. Confirm passes the dialog itself to the caller and leaves it open,
 * so the confirm callback has to dismiss it.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.ShopResourceIds

class ShopBindWxDialog(
   val confirm: (ShopBindWxDialog) -> Unit = { },
   val cancel: (Boolean) -> Unit = { }
) :
   CenterPopupView(ActivityUtils.getTopActivity()) {


   // Checkbox state starts unchecked for each new instance. Only the cancel path reads it.
   var isSelectCheckBox = false

   override fun getImplLayoutId(): Int {
      return ShopResourceIds.LayoutRes2.dialog_shop_bind_wx
   }

   override fun onCreate() {
      super.onCreate()
      findViewById<TextView>(ShopResourceIds.IdRes.tv_title).applyBold()

      // The callback is handed to dismissWith, so the caller sees the state only after the popup
      // has closed.
      findViewById<ShapeTextView>(ShopResourceIds.IdRes.cancelButton).clickWithTrigger {
         dismissWith ({
            cancel.invoke(isSelectCheckBox)
         })
      }
      findViewById<ShapeTextView>(ShopResourceIds.IdRes.confirmButton).clickWithTrigger {
         confirm.invoke(this)
      }
      // Each tap flips the flag and then sets the icon from the new value, which keeps the icon
      // and the flag in step.
      findViewById<LinearLayout>(ShopResourceIds.IdRes.ll_check).clickWithTrigger {
         isSelectCheckBox = !isSelectCheckBox
         if(isSelectCheckBox){
            findViewById<ImageView>(ShopResourceIds.IdRes.iv_check)
               .setImageResource(ShopResourceIds.DrawableRes2.ic_check_selected)
         }else{
            findViewById<ImageView>(ShopResourceIds.IdRes.iv_check)
               .setImageResource(ShopResourceIds.DrawableRes2.ic_check_unselected)
         }
      }
   }

   fun TextView.applyBold() {
      paint.style = Paint.Style.FILL_AND_STROKE
      paint.strokeWidth = 1f
   }
}
