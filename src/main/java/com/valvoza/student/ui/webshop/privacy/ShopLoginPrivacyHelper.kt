/*
 * Builds the tappable privacy-agreement sentence and tracks whether the user has agreed. The flag
 * lives in agreedLiveData. Text spans toggle it, an optional CheckBox mirrors it both ways, and
 * confirmPrivacyAgreed reads it to either proceed at once or ask through
 * ShopLoginPrivacyConfirmDialog.
 */
package com.valvoza.student.ui.webshop.privacy

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.core.config.AppConfig
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.addClickableSpan
import app.text.strings.isNotNullOrEmpty
import com.valvoza.base.tools.ext.setClickFilter
import com.valvoza.merchant.core.ext.openUrl
import com.valvoza.student.ui.webshop.R
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange

/**
 * 商店隐私协议辅助
 * - 勾选按钮响应
 * - 修改[privacyContent]文本，处理隐私协议文本点击响应
 */
class ShopLoginPrivacyHelper(
  private val activity: Activity,
  private val checkBox: CheckBox? = null,
  private val shopAppId: String? = "",
  owner: LifecycleOwner? = activity.let { it as? LifecycleOwner }
) {
  // The flag starts as false, so the !! in addToggleLink never meets a null.
  private val agreedLiveData = MutableLiveData(false)

  private val normalColor = ThemeColors.color(R.color.p1)
  private val linkColor = ThemeColors.color(R.color.L)

  private fun TextView.addToggleLink(
    action: String,
    itsLink: Boolean = false
  ) = addClickableSpan(action, color = if (itsLink) linkColor else normalColor, ignoreLineCount = false) {
    agreedLiveData.postValue(!agreedLiveData.value!!)
  }

  private fun TextView.addLink(
    action: String,
    url: String? = null,
    innerAction: (() -> Unit)? = null
  ) {
    return addClickableSpan(action, linkColor, false) {
      // The url is opened only when it is non-empty, and innerAction runs either way.
      if (url.isNotNullOrEmpty()) openUrl(activity, url!!, "")
      innerAction?.invoke()
    }
  }

  fun applyPrivacyContent(privacyContent: TextView, contentPrefix: String = "我已阅读并同意") {
    // Clearing the text first makes a repeat call rebuild the sentence instead of appending to it.
    // The spans are then added in reading order.
    privacyContent.text = ""

    privacyContent.addToggleLink(contentPrefix)
    privacyContent.addLink("《服务协议》", AppConfig.config.serviceAgreementUrl)
    privacyContent.addToggleLink("、", true)
    privacyContent.addLink("《隐私政策》", AppConfig.config.privacyUrl)
    privacyContent.addToggleLink("、", true)
    // The merchant statement link is the configured base URL with shopAppId appended.
    privacyContent.addLink(
      "《商家隐私声明》",
      AppConfig.config.merchantPrivacyUrl + shopAppId
    )

    privacyContent.addToggleLink("帮助您了解我们收集、使用、存储和共享个人信息的情况。")
    privacyContent.append(" ")
    privacyContent.setClickFilter { true }
  }

  fun confirmPrivacyAgreed(onConfirm: () -> Unit, onCancel: () -> Unit) {
    // A user who has already agreed skips the dialog. Agreeing in the dialog posts true, so later
    // calls skip it once that value lands.
    if (agreedLiveData.value == true) {
      onConfirm()
      return
    }
    ShopLoginPrivacyConfirmDialog.show(
      activity = activity,
      shopAppId = shopAppId ?: "",
      onAgreed = {
        agreedLiveData.postValue(true)
        onConfirm()
      },
      onCancel = {
        agreedLiveData.postValue(false)
        onCancel()
      }
    )
  }

  init {
    // Binding needs both a LifecycleOwner (by default the activity, when it is one) and a
    // checkbox. Without them, the flag changes only through the spans and the dialog.
    if (owner != null && checkBox != null) {
      agreedLiveData.observe(owner) {
        // The equality check stops a loop. Tapping a toggle span posts true, the observer checks
        // the box, and onCheckedChange posts true again. The observer then sees a match and does
        // nothing.
        if (checkBox.isChecked != it) {
          checkBox.isChecked = it
        }
      }
      checkBox.onCheckedChange { _, isChecked ->
        agreedLiveData.postValue(isChecked)
      }
    }

  }

}
