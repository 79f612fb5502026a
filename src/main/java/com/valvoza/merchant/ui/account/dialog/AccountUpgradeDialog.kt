/*
 * Centered popup that asks the user to confirm an account upgrade. The close icon and the cancel
 * button only dismiss it, while the continue button runs onUpgrade and then dismisses.
 */
package com.valvoza.merchant.ui.account.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.ui.account.AccountResources

@SuppressLint("ViewConstructor")
class AccountUpgradeDialog(
 activity: Activity,
 private val onUpgrade: () -> Unit
) : CenterPopupView(activity) {

  override fun onCreate() {
    super.onCreate()
    findViewById<ImageView>(
        AccountResources.ViewIds.iv_close
    ).onClick { dismiss() }
    findViewById<ShapeRelativeLayout>(
        AccountResources.ViewIds.srl_cancel
    ).onClick { dismiss() }
    findViewById<ShapeRelativeLayout>(
        AccountResources.ViewIds.srl_goon
    ).onClick {
      // The callback runs before dismiss, so the popup is still showing while it executes.
      onUpgrade()
      dismiss()
    }
  }

  /**
   * The ids that onCreate looks up must exist in this layout.
   */
  override fun getImplLayoutId() = AccountResources.LayoutIds.dialog_account_upgrade
}
