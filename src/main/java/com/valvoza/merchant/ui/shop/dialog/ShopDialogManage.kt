/*
 * Opens the notify dialog over the current top activity. When that dialog returns an address, it
 * offers a chooser of apps that can send mail to it.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup

object ShopDialogManage {

   fun showBannedDialog() {
      // Returns quietly if there is no top activity or the top activity is not a
      // ComponentActivity.
      val context = ActivityUtils.getTopActivity() as? ComponentActivity ?: return
      XPopup.Builder(context)
         .dismissOnTouchOutside(true)
         .dismissOnBackPressed(true)
         .asCustom(
            ShopNotifyEnableDialog { mail ->
               val email = mail
               // A SENDTO intent with a mailto URI matches only apps that handle mail, and the
               // chooser lets the user pick one.
               val data = Intent.createChooser(
                  Intent("android.intent.action.SENDTO", Uri.parse("mailto:$email")),
                  "请选择邮件类应用"
               )
               context.startActivity(data)
            }
         )
         .show()
   }
}
