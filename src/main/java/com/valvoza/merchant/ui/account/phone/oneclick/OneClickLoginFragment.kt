/*
 * Builds the one-click login screen. It shows the masked phone number and carrier taken from the
 * "phoneInfo" argument, sets up the privacy checkbox, and wires each login button so its action is
 * handed to privacyHelper.confirmPrivacyAgreed instead of running directly. Login work goes to
 * LoginPageController and SocialAccountController, both obtained through activityViewModels, so
 * every fragment of the same host activity gets the same instances; this fragment's lifecycleScope
 * is passed along with each call. initData must assign privacyHelper before the buttons are bound,
 * because every confirmed click reads it.
 */
package com.valvoza.merchant.ui.account.phone.oneclick

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.sdk.core.service.HttpDnsService
import com.valvoza.base.log.Logger
import com.valvoza.base.statistics.StatisticsTracker
import app.ext2.argument
import app.ext2.gone
import app.ext2.onClick
import app.ext2.onLongClick
import app.ext2.showToast
import app.ext2.visibleIf
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.verify.XEVerifySdk
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.controller.SocialAccountController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentOneClickLoginBinding
import com.valvoza.merchant.ui.account.debug.AccountDebugHelper
import com.valvoza.merchant.ui.account.privacy.LoginPrivacyHelper
import org.jetbrains.anko.imageResource

class OneClickLoginFragment : BaseBindingFragment<AcuFragmentOneClickLoginBinding>() {
    private val loginPageViewModel by activityViewModels<LoginPageController>()
    private val socialAccountViewModel by activityViewModels<SocialAccountController>()

    /**
     * Assigned only in initData; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var privacyHelper: LoginPrivacyHelper

    // 点击后需先确认隐私协议，再执行 action
    private fun View.bindConfirmedClick(action: () -> Unit) {
        // The click never calls action itself; confirmPrivacyAgreed receives it and decides
        // whether and when it runs.
        onClick { privacyHelper.confirmPrivacyAgreed(action) }
    }

    override fun initData() {
        super.initData()
        // 一键登录页面曝光
        StatisticsTracker.track("one_click_login_page_view")
        // Cast to a nullable type, so a missing argument yields null and the lines below show
        // empty or hidden fields rather than failing.
        val phoneInfo = argument("phoneInfo") as XEVerifySdk.PhoneInfo?
        val activity = requireActivity()
        // 协议
        privacyHelper = LoginPrivacyHelper(activity, mBinding.privacyCheckbox, true, this)
        privacyHelper.applyPrivacyContent(mBinding.privacyContent)
        AccountDebugHelper.applyChangeEnvironment(mBinding.changeEnvir)
        mBinding.slogan.imageResource =
            if (AppConfig.appInfo().isAlternateEdition()) R.mipmap.acu_login_slogan_alternate else R.mipmap.acu_login_slogan
        mBinding.run {
            phoneNumber.text = phoneInfo?.phoneNumberWithMask
            // Hidden for a null or blank carrier; the text on the next line is still set either
            // way.
            carrier.visibleIf(!phoneInfo?.carrier.isNullOrBlank())
            carrier.text = String.format(getString(R.string.acu_one_click_carrier_format), phoneInfo?.carrier)
            oneClickLogin.bindConfirmedClick { // 点击一键登录
                StatisticsTracker.track("one_click_login_phone")
                OneClickLoginController.oneClickLogin(
                    lifecycleScope,
                    getLoginPageController(),
                    this@OneClickLoginFragment.activity
                )
            }
            wechatLogin.bindConfirmedClick { // 点击微信登录
                StatisticsTracker.track("one_click_login_wx")
                getSocialAccountController().wxLogin(lifecycleScope, getLoginPageController())
            }
            phoneLogin.bindConfirmedClick { // 点击其他手机号登录
                StatisticsTracker.track("one_click_login_other_phone")
                getLoginPageController().navigate(LoginPageController.Page.login)
            }
            qqLogin.bindConfirmedClick { // 点击QQ登录
                StatisticsTracker.track("one_click_login_qq")
                getSocialAccountController().qqLogin(lifecycleScope, getLoginPageController())
            }
            // qqLogin keeps the listener bound above, but once gone it cannot be tapped.
            if (AppConfig.appInfo().isAlternateEdition()) qqLogin.gone() // 去掉 qq 登录
            // Whatever toggleHttpDns returns is what this long-click handler hands back.
            sloganEmptyView.onLongClick { toggleHttpDns() }
        }
    }

    /**
     * Each call flips the current state and reads it again after the write, so the toast and log
     * show the new state, e.g. disabled becomes enabled and the log tag is "login_httpdns_open".
     */
    private fun toggleHttpDns(): Boolean {
        HttpDnsService.apply {
            setHttpDnsEnable(!isHttpDnsEnabled())
            showToast(if (isHttpDnsEnabled()) "当前开启HTTPDNS" else "正常网络状态")
            Logger.log("login_httpdns_" + if (isHttpDnsEnabled()) "open" else "close", "httpdns_network_log")
        }
        return true
    }

    private fun getSocialAccountController() = socialAccountViewModel

    private fun getLoginPageController() = loginPageViewModel
}
