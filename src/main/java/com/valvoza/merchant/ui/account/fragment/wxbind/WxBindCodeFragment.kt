/*
 * Runs the phone-code step of binding WeChat to an account. It shows where the code was sent, runs
 * the resend countdown and, once a code is entered, logs in with it. It then fetches WeChat
 * details and checks whether that WeChat account can be merged, and either binds it or moves to
 * another page. Pages change through WxBindAccountController, which this step drives to open,
 * close or switch pages. The session token is set on LoginPageController after login, passed to
 * bindWx, and then cleared.
 */
package com.valvoza.merchant.ui.account.fragment.wxbind

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.jkb.vcedittext.VerificationAction
import com.valvoza.app.core.config.AppConfig
import app.session.SessionConfig
import app.account.UserInfoStore
import com.valvoza.base.tools.exception.ErrorMessageUtil
import ui.getColor
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.clearSpans
import app.ext2.showToast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.client.sdk.core.service.account.UserModels
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.account.BusinessAccountApi
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentWxBindCodeBinding
import kotlinx.coroutines.launch

class WxBindCodeFragment : BaseBindingFragment<AcuFragmentWxBindCodeBinding>() , WxBindAccountDialog.PageSelectListener{

    /**
     * Built from the activity's ViewModelProvider, so every fragment of the same activity shares
     * this instance, including the WeChat info stored by setWxCodeInfo. The first access needs the
     * fragment to be attached.
     */
    private val presenter by lazy {
        ViewModelProvider(requireActivity())[LoginPageController::class.java]
    }

    /**
     * Written by onVerCodeChanged as whether the digit count equals CODE_LENGTH; onInputCompleted
     * calls checkCode only while this is false.
     */
    private var codeComplete = false

    /**
     * Read again on every access, so it follows the current account; an empty string is used when
     * the account has no nation code.
     */
    private val nationCode get() = ConsumerAccountManager.getAccountInfo2().nation_code ?: ""

    private val phoneName get() = ConsumerAccountManager.getAccountInfo2().phone_name

    private fun setupListeners() {
        with(mBinding) {
            cvv.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
                override fun onInputCompleted(verificationCode: CharSequence) {
                    if(!codeComplete){
                        checkCode(verificationCode.toString())
                    }
                }
                override fun onVerCodeChanged(
                    verificationCode: CharSequence, digit: Int, vc1: Int, vc2: Int
                ) {
                    // For example, a digit count of 6 sets this to true and a count of 5 sets it
                    // to false.
                    codeComplete = digit == CODE_LENGTH
                }
            })

            // Closes the whole popup rather than going back one page.
            ivClose.setOnClick {
                WxBindAccountController.dismissPopup()
            }

        }
    }

    // 调试开关，开启时跳过校验直接进入第三页
    private var debugMode = false

    /**
     * Clears the title spans and the typed code, shows the target number and restarts the
     * countdown on tvCodeTip. Phone formatting gets true only when nationCode is exactly "86".
     */
    @SuppressLint("SetTextI18n")
    private fun resetCodeView() {
        with(mBinding) {
            tvTitle.clearSpans()
            cvv.text?.clear()
            tvPhone.text = "验证码已发送至 +${nationCode} ${StringUtils.formatPhone(phoneName, nationCode == "86")}"
            WxBindAccountController.startCountdown(
                tvCodeTip,
                {
                    // 倒计时进行中：禁用重发按钮
                    it.setTextColor(getColor(it, AccountResources.ColorIds.codeTipColor))
                    // This no-op listener replaces the resend handler set when an earlier
                    // countdown finished.
                    it.setOnClick { /* 倒计时中禁止点击 */ }
                }, {
                    // 倒计时结束：启用重发逻辑
                    it.text = "重发验证码"
                    it.setTextColor(getColor(it, AccountResources.ColorIds.codeTipColor))
                    it.setOnClick {
                        // Runs before the request, so the input is cleared and the countdown
                        // restarts even when sending then fails.
                        resetCodeView()
                        lifecycleScope.launch {
                            val error = presenter.sendCode(phoneName, nationCode)
                            if (error != null) {
                                val failure = error as? BaseViewModel.Failure
                                // The message falls back in order: ErrorMessageUtil, then
                                // ValvozaException errorMsg, then Failure content, then the
                                // exception message, then an empty string.
                                val message = ErrorMessageUtil.getErrorMessage(error)
                                    ?: (failure?.exception as? ValvozaException ?: error as? ValvozaException)?.errorMsg
                                    ?: failure?.content
                                    ?: error.message
                                    ?: ""
                                showToast(message)
                            }
                        }
                    }
                })
        }
    }

    // 检查验证码
    private fun checkCode(code: String) {
        // Login, WeChat lookup, merge check and bind run in this order inside one coroutine, and
        // each early return skips every later step.
        lifecycleScope.launch {
            if(debugMode){
                KeyboardUtils.hideSoftInput(requireActivity())
                WxBindAccountController.showThirdPage("debug")
                return@launch
            }
            // Uses the phone and nation code from CharacterManager, not the phoneName and
            // nationCode shown on screen.
            val loginResult = presenter.navigateMainPage(
                CharacterManager.getPhone(), code, CharacterManager.nationCode, "wechat"
            )
            // A null result or a blank token ends the check with no message shown.
            if (loginResult?.token.isNullOrBlank()) {
                return@launch
            }
            // 成功则保存 SESSION_TOKEN 为下一环节做准备
            LoginPageController.setSessionToken(loginResult!!.token!!)
            var isNeedMerge = false
            var wxDetail: UserModels.WxDetail? = null
            // A null WeChat code leaves wxDetail null, so the flow ends at the wxDetail null
            // check.
            val wxCode = presenter.fetchWeChatCode(requireActivity())
            if (wxCode != null) {
                // Merchant builds ask BusinessAccountApi for the WeChat details; other builds ask
                // AccountApi.
                val detail = if (!AppConfig.isMerchantApp()) {
                    AccountApi.getWxDetail(wxCode)
                } else {
                    BusinessAccountApi.getWxDetail(wxCode)
                }
                if (detail != null) {
                    wxDetail = detail
                    presenter.setWxCodeInfo(detail)
                    // 查询微信对应的账号信息，用于账号合并
                    val error = presenter.bindWxMergeCheck(detail.userId, UserInfoStore.userInfo.b_user_id
                        , UserInfoStore.userInfo.token)
                    // Null when the check succeeded, and -1 when the error carries no
                    // ValvozaException code.
                    val errorCode = error?.let {
                        ((it as? BaseViewModel.Failure)?.exception as? ValvozaException
                            ?: it as? ValvozaException)?.code ?: -1
                    }
                    // Trace: a Failure wrapping a ValvozaException with code -1012 gives -1012 and
                    // stops here. An error without a ValvozaException gives -1, which matches
                    // neither case. A null error gives a null code, so the bind goes ahead.
                    if(errorCode == -1012){
                        //微信已绑定其他账号
                        showWxAlreadyBoundError()
                        return@launch
                    }
                    if(errorCode == -1020){
                        // 微信账号可以单向合并
                        isNeedMerge = true
                    }
                }
            }
            // In the merge case the third page gets the WeChat userId; bindWx is skipped and the
            // session token stays set.
            if (isNeedMerge && wxDetail != null) {
                KeyboardUtils.hideSoftInput(requireActivity())
                WxBindAccountController.showThirdPage(wxDetail.userId)
                return@launch
            }
            if (wxDetail == null) {
                return@launch
            }
            // Inside the error callback, code -1012 sends the user back to the first page, and any
            // other error shows its message as a toast.
            val user = AccountApi.bindWx(wxDetail.openId, wxDetail.unionId, { error ->
                val failure = error as? BaseViewModel.Failure
                val exception = failure?.exception as? ValvozaException ?: error as? ValvozaException
                if ((exception?.code ?: -1) == -1012) {
                    showWxAlreadyBoundError()
                } else {
                    showToast(exception?.errorMsg ?: failure?.content ?: error.message ?: "")
                }
            }, LoginPageController.sessionToken)
            // Cleared whether or not the bind returned a user.
            LoginPageController.setSessionToken("")
            if (user != null) {
                // The app id is filled in before the user is saved.
                user.appId = SessionConfig.app_id.invoke()
                LoginPageController.saveUserInfo(user)
                WxBindAccountController.dismissPopup()
            }
        }
    }

    // 微信已经绑定其他账号
    private fun showWxAlreadyBoundError() {
        // Hides the keyboard, shows the toast and returns the flow to the first page.
        KeyboardUtils.hideSoftInput(requireActivity())
        showToast("绑定失败该微信已绑定其他账号")
        WxBindAccountController.showFirstPage()
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun initData() {
        // Listeners are registered once here, before the first reset starts a countdown.
        setupListeners()
        resetCodeView()
    }

    override fun onPageSelected(position: Int) {
        // Each time position 1 becomes the selected page, the code view and countdown reset, and
        // the keyboard and focus move to the code input.
        if(position == 1){
            resetCodeView()
            KeyboardUtils.showSoftInput(requireActivity())
            mBinding.cvv.requestFocus()
        }
    }

    companion object {
        /**
         * Must equal the code input's length, or codeComplete would never become true.
         */
        private const val CODE_LENGTH = 6
    }

}
