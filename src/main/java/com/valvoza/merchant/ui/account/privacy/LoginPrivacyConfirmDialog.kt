/*
 * Shows a bottom-sheet prompt asking the user to accept the agreements before logging in. The
 * agree button closes the sheet and then calls onAgreed, while cancel only closes it. The
 * agreement text, with its links, is built by LoginPrivacyHelper using this dialog's prefix.
 */
package com.valvoza.merchant.ui.account.privacy

import android.annotation.SuppressLint
import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.setOnClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.merchant.ui.account.R

@SuppressLint("ViewConstructor")
class LoginPrivacyConfirmDialog(
    private val activity: Activity,
    private val showPhoneAgreement: Boolean,
    private val onAgreed: () -> Unit
) : BottomPopupView(activity) {
    companion object {
        fun show(activity: Activity?, showPhoneAgreement: Boolean, onAgreed: () -> Unit) {
            // Falls back to the top activity; nothing is shown when there is none
            val target = activity ?: ActivityUtils.getTopActivity() ?: return
            LoginPrivacyConfirmDialog(target, showPhoneAgreement, onAgreed).showCustomPopup()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_login_privacy_confirm

    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeTextView>(R.id.button_agree).setOnClick {
            // dismissWith runs the callback only after the popup has finished dismissing, so the
            // login action starts once the sheet is gone.
            dismissWith { onAgreed() }
        }

        findViewById<ShapeTextView>(R.id.button_cancel).setOnClick { dismiss() }

        // No checkbox is passed, so tapping the plain text flips only this helper's own flag,
        // which this dialog never reads.
        LoginPrivacyHelper(activity, null, showPhoneAgreement).applyPrivacyContent(
            findViewById(R.id.privacy_content),
            contentPrefix = "登录之前请先阅读并同意"
        )
    }
}
