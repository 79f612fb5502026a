package com.valvoza.merchant.ui.account.phone.change.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.any.AnyUtils
import ui.dp2px
import com.valvoza.base.tools.ext.hideInput
import app.ext2.observeNoStick
import app.ext2.string
import app.ext2.visible
import com.valvoza.base.tools.string.hideMobile
import com.valvoza.merchant.core.ui.search.ClearableEditText
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.phone.change.dialog.ChangePhoneWarmDialog
import com.valvoza.merchant.ui.account.phone.change.presenter.PhoneChangePresenter
import com.valvoza.merchant.ui.account.phone.component.VerifyCodeComponent

/**
 * @description 更换手机号 - 验证旧手机号
 *
 */
internal class VerifyPhoneFragment : BaseTitleFragment() {

    /**
     * Scoped to the activity, so this fragment shares one presenter and its sendState with other
     * fragments of the same activity.
     */
    private val presenter: PhoneChangePresenter by lazy {
        ViewModelProvider(requireActivity()).get(PhoneChangePresenter::class.java)
    }

    /**
     * Read once when the fragment is constructed, so later account changes do not reach this page.
     */
    private val nationCode: String = AnyUtils.any2Str(value = ConsumerAccountManager.accountInfo.nation_code)
    private val phoneName: String = ConsumerAccountManager.accountInfo.phone_name

    private lateinit var verifyCodeComponent: VerifyCodeComponent

    override fun getLayoutId(): Int = R.layout.fragment_verify_phone

    override fun getTitle(): String = "身份验证"

    override fun initData() {
        super.initData()

        // 页面埋点
        AnalyticsTracker.trackPageView("mine#mine_iphone_page")

        // 初始化验证码请求组件以及相关点击事件
        verifyCodeComponent = VerifyCodeComponent(
            etVerifyCode = requireView().findViewById(R.id.input),
            tvVerifyCodePhone = requireView().findViewById(R.id.getVcbtn),
            tvSendVerifyCode = requireView().findViewById(R.id.nextStep)
        ).apply {

            // The send result arrives through sendState, where the loading indicator is hidden
            // again.
            onSendClick = {
                requireActivity().hideInput()
                verifyCodeComponent.clearInputFocus()
                showLoading()

                presenter.sendSmsCode(
                    nationCode = nationCode,
                    phoneName = phoneName
                )
            }

            onVerifyClick = {
                requireActivity().hideInput()
                verifyCodeComponent.clearInputFocus()
                showLoading()

                presenter.verifySmsCode(
                    nationCode = nationCode,
                    phoneName = phoneName,
                    verifyCode = requireView().findViewById<ClearableEditText>(R.id.input).text.toString()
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
        // Opens on every initView call. Confirming it reveals the changePhoneTips text.
        showWarmDialog()
        // The masking flag compares the raw nation_code with "86", not the converted nationCode.
        requireView().findViewById<TextView>(R.id.curPhone).text = String.format(
            string(R.string.acu_account_cur_phone),
            nationCode,
            phoneName.hideMobile(ConsumerAccountManager.accountInfo.nation_code == "86")
        )
    }

    private fun initObservers() {
        presenter
            .sendState
            .observeNoStick(owner = this) {

                // 区分滑块与验证码的loading设置
                if (it.isSlideCaptcha())
                    // During a slide captcha step the indicator stays up. Any other state hides
                    // it.
                    showLoading()
                else
                    hideLoading()

                // Skipped while a countdown runs, so repeated emissions never restart it. A
                // failure re-enables sending, and anything else starts the countdown.
                if (!verifyCodeComponent.isCounting()) {
                    if (it.isFail())
                        verifyCodeComponent.resetSendBtn()
                    else
                        verifyCodeComponent.startCountdown()
                }

                it.getErrorMsg()?.let { errorMsg ->
                    ToastUtils.show(errorMsg)
                }
            }
    }

    private fun showWarmDialog() {
        val build = XPopup.Builder(requireContext()).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false)
        build.Q(dp2px(-45F))
        build.o(
            ChangePhoneWarmDialog(
                context = requireActivity(),
                onConfirm = {
                    requireView().findViewById<TextView>(R.id.changePhoneTips).visible()
                }
            )
        ).F()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not tick after the fragment is gone.
        verifyCodeComponent.stopTimer()
    }

}
