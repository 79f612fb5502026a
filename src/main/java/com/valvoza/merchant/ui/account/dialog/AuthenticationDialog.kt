/*
 * A bottom popup that checks the user's phone number with an SMS-style code. On creation it shows
 * the formatted number, focuses and clears the code field, and listens for a finished code, which
 * is sent to the presenter's login check on the activity's lifecycleScope. A null result counts as
 * success: it runs loginSuccess and dismisses. Any other result is shown as a toast and the dialog
 * stays open. The send button asks the presenter for a new code, then clears the field and starts
 * the button countdown.
 */
package com.valvoza.merchant.ui.account.dialog

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jkb.vcedittext.VerificationCodeEditText
import com.jkb.vcedittext.VerificationAction
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.view.VerifyLoginController
import kotlinx.coroutines.launch

/**
 * 身份验证弹框（验证码输入）
 *
 */

@SuppressLint("ViewConstructor")
class AuthenticationDialog(
    private val phone: String,
    private val nationCode: String,
    private val presenter: LoginPageController,
    private val activity: FragmentActivity,
    private val loginSuccess: () -> Unit
) : BottomPopupView(activity) {

    /**
     * Set by every code change and read by onInputCompleted. While it is true, a completed code
     * does not start login.
     */
    private var codeComplete = false

    override fun getImplLayoutId(): Int {
        return AccountResources.LayoutIds.dialog_authentication
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
        initClick()
    }

    private fun initViews() {
        // The second argument to formatPhone is true only when nationCode is exactly "86".
        findViewById<TextView>(AccountResources.ViewIds.tv_phone).text =
            StringUtils.formatPhone(
                phone, nationCode == "86"
            )
        // Each lookup finds the same code field. It gets focus and starts empty every time the
        // popup is created.
        findViewById<VerificationCodeEditText>(AccountResources.ViewIds.et_verify_code).requestFocus()
        findViewById<VerificationCodeEditText>(AccountResources.ViewIds.et_verify_code).text?.clear()
        findViewById<VerificationCodeEditText>(AccountResources.ViewIds.et_verify_code).setOnVerificationCodeChangedListener(
            object : VerificationAction.OnVerificationCodeChangedListener {

                override fun onVerCodeChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // True only when the latest change started at position 6. Any other change
                    // sets it back to false.
                    codeComplete = start == 6
                }

                override fun onInputCompleted(s: CharSequence) {
                    if (!codeComplete) {
                        login(s.toString())
                    }
                }
            }
        )
    }

    private fun initClick() {
        findViewById<ImageView>(AccountResources.ViewIds.iv_close_img).onClick {
            popupInfo.enableDrag = true
            dismiss()
        }
        findViewById<ShapeTextView>(AccountResources.ViewIds.send_verify_tv).onClick {
            sendCode()
        }
    }

    private fun login(code: String) {
        activity.lifecycleScope.launch {
            // Both the null check and the message cases rely on the presenter returning null on
            // success and an error-bearing object on failure.
            presenter.phoneCodeCheckLogin(phone, code, nationCode)?.let {
                // Message priority: ValvozaException errorMsg (from the Failure's throwable or the
                // result itself), then Failure content, then the result's message, else empty.
                toast(
                    ((it as? BaseViewModel.Failure)?.throwable as? ValvozaException
                        ?: it as? ValvozaException)?.errorMsg
                        ?: (it as? BaseViewModel.Failure)?.content ?: it.message
                        .orEmpty()
                )
            } ?: run {
                // The caller's callback runs before dismiss().
                loginSuccess.invoke()
                dismiss()
            }
        }
    }

    /**
     * 发送验证码
     *
     */
    private fun sendCode() {
        activity.lifecycleScope.launch {
            // Uses the same null-means-success rule as login. Errors are toasted in the same
            // message order, and the field and countdown are left alone.
            presenter.sendCode(phone, nationCode)?.let {
                toast(
                    ((it as? BaseViewModel.Failure)?.throwable as? ValvozaException
                        ?: it as? ValvozaException)?.errorMsg
                        ?: (it as? BaseViewModel.Failure)?.content ?: it.message
                        .orEmpty()
                )
            } ?: run {
                toast("验证码已发送")

                // This runs only after a successful send, so a failed request never clears the
                // typed code or locks the button.
                viewInit()
            }
        }
    }

    /**
     * 清空验证码并开始发送按钮倒计时
     */
    private fun viewInit() {
        findViewById<VerificationCodeEditText>(AccountResources.ViewIds.et_verify_code).text?.clear()
        val timer = findViewById<ShapeTextView>(AccountResources.ViewIds.send_verify_tv)

        // The first block turns the control off and dims it to 0.4 alpha. The second restores the
        // label and full opacity and binds a click that calls sendCode again.
        VerifyLoginController.timer(
            timer,
            {
                isEnabled = false
                alpha = 0.4f
            },
            {
                text = "获取验证码"
                isEnabled = true
                alpha = 1.0f
                onClick {
                    sendCode()
                }
            }
        )
    }
}
