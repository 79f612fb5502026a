/*
 * Runs a screen where the user must bind a phone number before continuing: they type a number, see
 * a nation code in tvNation, agree to the protocol and request an SMS code. A successful send
 * moves on to the verification page with the phone, nation code and login action. A failure is
 * shown as a toast. The protocol flag is shared by the checkbox and the first text span, and
 * getCode stays disabled until the phone field holds non-blank text.
 */
package com.valvoza.merchant.ui.account.fragment.phonebind

import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.valvoza.app.core.config.AppConfig
import app.ext2.colorOf
import app.ext2.appendClickableSpan
import app.ext2.appendColoredText
import app.ext2.argument
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.exception.ErrorMessageUtil
import com.valvoza.base.tools.ext.*
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.ui.view.onBackClick
import com.valvoza.merchant.core.ext.openWebPage
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentMandatoryBindBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.ext2.onClick
import app.ext2.onLongClick
import app.ext2.showToast
import ui.dpToPx

class MandatoryBindFragment : BaseBindingFragment<AcuFragmentMandatoryBindBinding>() {

    /**
     * Written by both the checkbox listener and the first protocol span, and read before any code
     * is sent.
     */
    private var protocolChecked: Boolean = false

    /**
     * Returns the flag unchanged and shows a toast only when it is false, so the caller just
     * aborts.
     */
    private fun checkProtocolAgreed(): Boolean {
        if (protocolChecked.not()) {
            showToast("请阅读并同意下方协议后再登录")
        }
        return protocolChecked
    }

    /**
     * Read from the arguments on every access and empty when absent; it is forwarded unchanged to
     * the verification page.
     */
    private val loginAction: String
        get() = argument<String>("loginAction").orEmpty()

    /**
     * Scoped to the activity, so every fragment in that activity shares this controller, its
     * navigation and phoneLiveData.
     */
    private val presenter: LoginPageController by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Drops every plus sign from the displayed code, so "+44" becomes "44".
     */
    private fun getNationCode(): String {
        return mBinding.tvNation.text
            .toString()
            .replace("+", "")
    }

    private fun getPhone(): String {
        return mBinding.phoneInput.text.toString()
    }

    private fun setupProtocolText() {
        val privaryContent = mBinding.privaryContent
        // Clearing first keeps a repeated call from appending the spans a second time.
        privaryContent.text = ""
        val normalColor = privaryContent.context.colorOf(AccountResources.ColorIds.protocol_text)
        val linkColor = privaryContent.context.colorOf(AccountResources.ColorIds.protocol_link)
        privaryContent.appendClickableSpan(
            "我已阅读并同意",
            normalColor,
            false,
        ) {
            // Setting isChecked also fires the checkbox listener, which stores the same value
            // again, so the flag and the box stay in step.
            protocolChecked = !protocolChecked
            mBinding.cbProtocol.isChecked = protocolChecked
        }
        privaryContent.appendClickableSpan("《服务协议》", linkColor, false) {
            openWebPage(requireContext(), AppConfig.getUrlConfig().getUserAgreementUrl(), "")
        }
        privaryContent.appendColoredText("、", normalColor)
        privaryContent.appendClickableSpan("《隐私政策》", linkColor, false) {
            openWebPage(requireContext(), AppConfig.getUrlConfig().getPrivacyPolicyUrl(), "")
        }
        privaryContent.appendColoredText("、", normalColor)
        privaryContent.appendClickableSpan("《儿童隐私政策》", linkColor, false) {
            openWebPage(requireContext(), AppConfig.getUrlConfig().getChildrenPrivacyPolicyUrl(), "")
        }
        // The listener returns true, which marks long presses on the protocol text as handled.
        privaryContent.onLongClick { true }
    }

    override fun initData() {
        super.initData()
        fitStatusBar(mBinding.contentLayout)
        mBinding.titleBar.onBackClick {
            presenter.navigateBack()
        }
        // The origin tag is passed to the nation page; tvNation is later refreshed from
        // phoneLiveData.
        mBinding.tvNation.onClick {
            lifecycleScope.launch {
                presenter.navigateToPage(
                    LoginPageController.Page.selectNation,
                    "type" to LoginPageController.OriginPage.forceBindPhone
                )
            }
        }
        ClickUtils.expandClickArea(mBinding.cbProtocol, dpToPx(15f))
        mBinding.phoneInput.setupInput()
        ClickUtils.expandClickArea(mBinding.cbProtocol, dpToPx(15f))
        mBinding.cbProtocol.setOnCheckedChangeListener { _, isChecked ->
            protocolChecked = isChecked
        }
        mBinding.getCode.onClick {
            // Tracked before the protocol check, so blocked clicks are still recorded.
            AnalyticsTracker.trackClick("login#bind_phone_page", "获取验证码")
            if (checkProtocolAgreed().not()) {
                return@onClick
            }
            lifecycleScope.launch {
                val failure =
                    presenter.sendCode(getPhone(), getNationCode())
                if (failure != null) {
                    // The message falls back from the resolver, to a ValvozaException's display text
                    // (wrapped in a Failure or thrown directly), to the Failure content, to the
                    // exception message, and finally to an empty string, so the toast never
                    // receives null.
                    val errorMsg = ErrorMessageUtil.getErrorMessage(failure).ifEmpty { null } ?: failure.let {
                        val baseFailure = it as? BaseViewModel.Failure
                        ((baseFailure?.error as? ValvozaException) ?: (it as? ValvozaException))?.displayMessage()
                            ?: baseFailure?.content
                            ?: it.message
                            ?: ""
                    }
                    showToast(errorMsg)
                } else {
                    showToast("短信验证码已发送，请注意查收")
                    // Phone and nation code are read again here, after the send has finished.
                    presenter.navigateToPage(
                        LoginPageController.Page.mandatoryVer,
                        "phone" to getPhone(),
                        "loginAction" to loginAction,
                        "nationCode" to getNationCode(),
                    )
                }
            }
        }
        mBinding.phoneInput.doAfterTextChanged {
            lifecycleScope.launch {
                // Each edit launches a new collection of the cold flow, which reruns its body once
                // against the current text.
                enablePhoneLoginButton.collect()
            }
        }
        presenter.phoneLiveData.observe(this) {
            // getNationCode reads this text, so it decides the code sent with the next request.
            mBinding.tvNation.text = it
        }
        setupProtocolText()
    }

    // Enables the get-code button only while a phone number is entered.
    private val enablePhoneLoginButton = flow<Unit> {
        // Whitespace-only input counts as empty, so "  " disables the button and sets alpha to
        // 0.4.
        val isLoginEnable = getPhone().isNotBlank()
        val alpha = if (isLoginEnable) 1.0f else 0.4f
        mBinding.getCode.isEnabled = isLoginEnable
        mBinding.getCode.alpha = alpha
    }

    override fun isStateViewDefaultLoading(): Boolean = false
}
