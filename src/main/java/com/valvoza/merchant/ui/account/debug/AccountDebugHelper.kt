/*
 * Sets up an optional environment view that shows the current environment name, opens the switch
 * dialog on tap and toggles debug mode on long press.
 */
package com.valvoza.merchant.ui.account.debug

import android.view.View
import com.valvoza.base.tools.ext.bindEnvironment
import app.ext2.onClick
import com.valvoza.merchant.core.AppEnvironment

object AccountDebugHelper {

  fun applyChangeEnvironment(vEnv: View?) {
    // A null view makes this a no-op.
    val anchorView = vEnv ?: return
    anchorView.bindEnvironment(AppEnvironment.environmentName())
    anchorView.onClick { AppEnvironment.showEnvSwitchDialog(anchorView.context) }
    anchorView.setOnLongClickListener { AppEnvironment.toggleDebug()
      // Returning true consumes the long press.
      return@setOnLongClickListener true
    }
  }
}
