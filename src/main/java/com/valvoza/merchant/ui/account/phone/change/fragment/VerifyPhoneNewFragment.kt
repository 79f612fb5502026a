/*
 * Lets the user verify the account's current phone number by SMS code, using the same
 * activity-scoped PhoneChangePresenter and send flow as VerifyPhoneFragment. It shows no warning
 * dialog and records analytics for taps on both buttons. initData wires a VerifyCodeComponent to
 * the input and two buttons, and each click hides the keyboard, shows loading and calls the
 * presenter. sendState then updates loading, the countdown and toasts.
 */
package com.valvoza.merchant.ui.account.phone.change.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.hjq.toast.ToastUtils
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.any.AnyUtils
import com.valvoza.base.tools.ext.hideInput
import app.ext2.observeNoStick
import app.ext2.string
import com.valvoza.base.tools.string.hideMobile
import com.valvoza.merchant.core.ui.search.ClearableEditText
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.phone.change.presenter.PhoneChangePresenter
import com.valvoza.merchant.ui.account.phone.component.VerifyCodeComponent

/**
 * @description 身份验证 - 验证当前手机号
 *
 */
internal class VerifyPhoneNewFragment : BaseTitleFragment() {

    /**
     * Bound to requireActivity(), so the instance is shared with other fragments of the same
     * activity.
     */
    private val presenter: PhoneChangePresenter by lazy {
        ViewModelProvider(requireActivity()).get(PhoneChangePresenter::class.java)
    }

    /**
     * Read once at construction; the converted nationCode is displayed and sent, and the raw
     * nation_code is compared with "86" for masking.
     */
    private val nationCode: String = AnyUtils.nationCodeOf(ConsumerAccountManager.getAccountInfo2().nation_code)
    private val phoneName: String = ConsumerAccountManager.getAccountInfo2().phone_name

    private lateinit var verifyCodeComponent: VerifyCodeComponent

    override fun getLayoutId(): Int = R.layout.fragment_verify_phone_new

    override val title = "身份验证"

    override fun initData() {
        super.initData()

        // 初始化验证码请求组件以及相关点击事件
        verifyCodeComponent = VerifyCodeComponent(
            requireView().findViewById(R.id.input),
            requireView().findViewById(R.id.getVcbtn),
            requireView().findViewById(R.id.nextStep)
        ).apply {

            setOnSendClick {
                // The tap is tracked before the request is made, so it is logged whatever the
                // outcome.
                AnalyticsTracker.trackClick("mine#limit_check_page", "获取验证码", "设备删除验证页")
                requireActivity().hideInput()
                verifyCodeComponent.clearInputFocus()
                showLoading()

                presenter.sendSmsCode(
                    nationCode = nationCode,
                    phone = phoneName
                )
            }

            setOnVerifyClick {
                AnalyticsTracker.trackClick("mine#limit_check_page", "确认", "设备删除验证页")
                requireActivity().hideInput()
                verifyCodeComponent.clearInputFocus()
                showLoading()

                // Unlike the old-number step, this call passes fromChangePhone = false; the code
                // is read from the input at click time.
                presenter.verifySmsCode(
                    nationCode = nationCode,
                    phone = phoneName,
                    smsCode = requireView().findViewById<ClearableEditText>(R.id.input).text.toString(),
                    fromChangePhone = false
                )
            }
        }

        // 显示号码
        initView()

        // 监听并初始化相关信息
        initObservers()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // Masking depends only on whether the raw nation_code is "86".
        requireView().findViewById<TextView>(R.id.curPhone).text = String.format(
            string(R.string.acu_account_cur_phone),
            nationCode,
            phoneName.hideMobile(ConsumerAccountManager.getAccountInfo2().nation_code == "86")
        )
    }

    private fun initObservers() {
        presenter
            .sendState
            .observeNoStick(owner = this) {

                // 区分滑块与验证码的loading设置
                if (it.isLoading())
                    showLoading()
                else
                    hideLoading()

                // A countdown in progress is kept; otherwise the state decides between resetting
                // the send button and starting the countdown.
                if (!verifyCodeComponent.isCounting()) {
                    if (it.shouldResetSendBtn())
                        verifyCodeComponent.resetSendBtn()
                    else
                        verifyCodeComponent.startCountdown()
                }

                // Toasts only when the state carries a message.
                it.toastMessage()?.let { errorMsg ->
                    ToastUtils.show(errorMsg)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown timer when the fragment is destroyed.
        verifyCodeComponent.stopTimer()
    }

}
