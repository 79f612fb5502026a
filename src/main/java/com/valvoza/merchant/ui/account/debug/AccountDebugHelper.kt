package com.valvoza.merchant.ui.account.debug

import android.view.View
import com.valvoza.base.tools.ext.bindEnvironment
import app.ext2.onClick
import app.ext2.onLongClick
import com.valvoza.merchant.core.AppEnvironment

object AccountDebugHelper {

  /**
   * Null vEnv leaves everything unbound.
   */
  fun applyChangeEnvironment(vEnv: View?) {
    val anchorView = vEnv ?: return
    anchorView.bindEnvironment(AppEnvironment.current.environment)
    anchorView.onClick { AppEnvironment.current.changeEnvironment() }
    anchorView.onLongClick { AppEnvironment.current.toggleDebug()
      // Returning true marks the long press as handled.
      return@onLongClick true
    }
  }
}
