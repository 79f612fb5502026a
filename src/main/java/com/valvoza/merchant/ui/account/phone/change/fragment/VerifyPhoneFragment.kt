/*
 * Lets the user confirm the account's current phone number with an SMS code before changing it.
 * The number and nation code are read from the account when the fragment is constructed. initData
 * wires a VerifyCodeComponent to the input, send and next-step views, and each click hides the
 * keyboard, shows loading and calls the activity-scoped presenter. Send results come back through
 * sendState, which toggles loading, drives the send button's countdown and shows toasts. A warning
 * dialog that cannot be dismissed appears on entry.
 */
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
     * Bound to requireActivity(), so fragments of the same activity share one
     * PhoneChangePresenter; lazy, so it is created on first use after attach.
     */
    private val presenter: PhoneChangePresenter by lazy {
        ViewModelProvider(requireActivity()).get(PhoneChangePresenter::class.java)
    }

    /**
     * Read once at construction, so later account changes are not seen here; nationCode is the
     * converted value, while the raw nation_code feeds the mask flag in initView.
     */
    private val nationCode: String = AnyUtils.nationCodeOf(ConsumerAccountManager.getAccountInfo2().nation_code)
    private val phoneName: String = ConsumerAccountManager.getAccountInfo2().phone_name

    private lateinit var verifyCodeComponent: VerifyCodeComponent

    override fun getLayoutId(): Int = R.layout.fragment_verify_phone

    override val title = "身份验证"

    override fun initData() {
        super.initData()

        // 页面埋点
        AnalyticsTracker.trackPageView("mine#mine_iphone_page")

        // 初始化验证码请求组件以及相关点击事件
        verifyCodeComponent = VerifyCodeComponent(
            requireView().findViewById(R.id.input),
            requireView().findViewById(R.id.getVcbtn),
            requireView().findViewById(R.id.nextStep)
        ).apply {

            // Only fires the request; the countdown or button reset comes later from the sendState
            // observer.
            setOnSendClick {
                requireActivity().hideInput()
                verifyCodeComponent.clearInputFocus()
                showLoading()

                presenter.sendSmsCode(
                    nationCode = nationCode,
                    phone = phoneName
                )
            }

            // The code is read from the input at click time, not stored by the component.
            setOnVerifyClick {
                requireActivity().hideInput()
                verifyCodeComponent.clearInputFocus()
                showLoading()

                presenter.verifySmsCode(
                    nationCode = nationCode,
                    phone = phoneName,
                    smsCode = requireView().findViewById<ClearableEditText>(R.id.input).text.toString()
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
        showWarmDialog()
        // The mask flag passed to hideMobile is true only when the raw nation_code equals "86".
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

                // A running countdown is left alone; otherwise a state asking for reset restores
                // the send button, and any other state starts the countdown.
                if (!verifyCodeComponent.isCounting()) {
                    if (it.shouldResetSendBtn())
                        verifyCodeComponent.resetSendBtn()
                    else
                        verifyCodeComponent.startCountdown()
                }

                // A null message means no toast.
                it.toastMessage()?.let { errorMsg ->
                    ToastUtils.show(errorMsg)
                }
            }
    }

    private fun showWarmDialog() {
        // The dialog cannot be closed by an outside tap or by back, and is shifted by -45dp on the
        // Y axis.
        val build = XPopup.Builder(requireContext()).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false)
        build.offsetY(dp2px(-45F))
        build.asCustom(
            ChangePhoneWarmDialog(requireActivity()) {
                // This callback reveals the tips text once the dialog calls it.
                requireView().findViewById<TextView>(R.id.changePhoneTips).visible()
            }
        ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the component's timer so the countdown does not outlive the fragment.
        verifyCodeComponent.stopTimer()
    }

}
