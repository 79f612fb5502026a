/*
 * Bottom popup that asks the user to accept the shop's privacy terms, with agree and cancel
 * buttons. show resolves an Activity and hands a new instance to showCustomPopup. onCreate then
 * wires both buttons and fills the text view through ShopLoginPrivacyHelper.
 */
package com.valvoza.student.ui.webshop.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.onThrottleClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.student.ui.webshop.R

/**
 * 商店隐私协议确认弹窗
 * - 同意 / 取消两个按钮
 * - 隐私协议文本复用 [ShopLoginPrivacyHelper]
 */
@SuppressLint("ViewConstructor")
class ShopLoginPrivacyConfirmDialog(
  private val activity: Activity,
  private val shopAppId: String,
  private val onAgreed: () -> Unit,
  private val onCancel: () -> Unit
) : BottomPopupView(activity) {
  companion object {
    fun show(
      activity: Activity?,
      shopAppId: String,
      onAgreed: () -> Unit,
      onCancel: () -> Unit
    ) {
      // With no activity passed, this falls back to the top activity. If that is null too, nothing is shown
      // and neither callback runs.
      val activity = activity ?: com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
      showCustomPopup(
        ShopLoginPrivacyConfirmDialog(activity, shopAppId, onAgreed, onCancel)
      )
    }
  }

  override fun getImplLayoutId(): Int = R.layout.s4

  override fun onCreate() {
    super.onCreate()
    // Both buttons use throttled clicks and pass their callback to dismissWith, so the callback is
    // tied to the popup closing. The agree button runs onAgreed and the cancel button runs
    // onCancel.
    findViewById<ShapeTextView>(R.id.ji).onThrottleClick {
      dismissWith {
        onAgreed()
      }
    }
    findViewById<ShapeTextView>(R.id.ki).onThrottleClick {
      dismissWith {
        onCancel()
      }
    }

    // No checkbox is passed here, so tapping the plain text spans only flips this helper's own
    // flag, and nothing in this popup reads it.
    ShopLoginPrivacyHelper(activity, shopAppId = shopAppId)
      .applyPrivacyContent(
        privacyContent = findViewById(R.id.li),
        contentPrefix = "我们将通过"
      )
  }
}
