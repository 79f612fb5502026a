/*
 * The first login screen: it offers WeChat and phone login buttons, an agreement checkbox with
 * clickable agreement links, and a control for switching environments. It shares a
 * LoginPageController with its host activity. That controller's needHomeAnimation flag decides
 * whether the entrance animation runs, and loginType decides where a last-login label sits. Both
 * buttons send analytics first, then stop unless isAgreedPrivacy is set. The WeChat path waits for
 * a code under a loading state and then opens Page.character. The phone path opens Page.login.
 */
package com.valvoza.merchant.ui.account.fragment

import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.config.ConfigManager
import app.ext2.addLongClick
import app.ext2.appendClickSpan
import app.ext2.appendSpan
import app.ext2.fitStatusBar
import app.ext2.gone
import app.ext2.setOnClick
import app.ext2.showToast
import app.ext2.viewColor
import app.ext2.visibleOrGone as visible
import app.module.animation.AnimationHelper
import app.analytics.trackAppClick
import app.analytics.trackClickButton
import app.web.nav.goWebView
import com.blankj.utilcode.util.AppUtils
import ui.dp2px
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.ext.showDialog2
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.controller.LoginPageController.Page
import com.valvoza.merchant.ui.account.databinding.AcuFragmentHomeBinding
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlinx.coroutines.launch

class HomeFragment : BaseBindingFragment<AcuFragmentHomeBinding>() {

    /**
     * Scoped to the activity, so every fragment of the same activity shares one controller, along
     * with its needHomeAnimation flag and page navigation; lazy so requireActivity() is only
     * called once the fragment is attached.
     */
    private val mPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Held only in this field; it is written by the checkbox listener and by the first clickable
     * span of the agreement text.
     */
    private var isAgreedPrivacy = false

    // 协议同意检查
    private fun checkAgreedPrivacy(): Boolean {
        // Returns false after showing a toast, and callers return early on false.
        if (!isAgreedPrivacy) {
            showToast("请阅读并同意下方协议后再登录")
        }
        return isAgreedPrivacy
    }

    // 上次登录方式是否为手机号
    private val isLastTimePhoneAction: Boolean
        get() = LoginPageController.loginType == "phone"

    // 上次登录方式是否为微信
    private val isLastTimeWxAction: Boolean
        get() = LoginPageController.loginType == "wx"

    /**
     * Returns true when WeChat login may go ahead; on false the explanatory dialog has already
     * been shown.
     */
    private fun wxLoginEnable(): Boolean {
        val packageName = AppUtils.getAppPackageName()
        // WeChat login is blocked only when the package name contains "debug" and the environment
        // is not a WeChat-login one (dev, test); the dialog explains why and the caller stops.
        if (packageName.contains("debug") && !AppEnvironment.isWeChatLoginEnvironment()) {
            showDialog2("提示",
                "因微信签名限制，【开发包】仅【开发、测试】环境的微信登陆可用，其它环境可使用手机号登陆",
                confirmString = "好的")
            return false
        }
        return true
    }

    override fun initData() {
        fitStatusBar(mBinding.changeEnvir)
        // The button shows only when switching is allowed, and a long press hides it for this
        // view.
        mBinding.changeEnvir.visible(AppEnvironment.canSwitchEnvironment())
        mBinding.changeEnvir.setOnClick {
            AppEnvironment.showEnvSwitchDialog(it.context)
        }
        mBinding.changeEnvir.addLongClick {
            it.gone()
        }

        mBinding.loginSplashProtocol.setOnCheckedChangeListener { _, isChecked ->
            isAgreedPrivacy = isChecked
        }

        // 做一个初始化的动画
        if (mPresenter.needHomeAnimation.compareAndSet(true, false)) {
            lifecycleScope.launchWhenCreated {
                AnimationHelper.slideIn(mBinding.logo, -216f, true, FastOutSlowInInterpolator())
                AnimationHelper.slideIn(mBinding.wx, 268f, false, OvershootInterpolator())
                AnimationHelper.slideIn(mBinding.phone, 201f, false, OvershootInterpolator())
                // The label is set up inside the coroutine after the three slideIn calls.
                mBinding.lastLoginActionLabel.visible(isLastTimeWxAction || isLastTimePhoneAction)
                val layout = mBinding.lastLoginActionLabel.layoutParams as RelativeLayout.LayoutParams
                // The label's bottom margin is 264dp when the last login was "wx" and 196dp
                // otherwise, so "phone" gets 196dp; with neither value the label is hidden anyway.
                layout.bottomMargin = dp2px(if (isLastTimeWxAction) 264f else 196f)
                mBinding.lastLoginActionLabel.layoutParams = layout

                // Starting at zero scale lets the 200ms overshoot pop the label up to full size.
                mBinding.lastLoginActionLabel.scaleX = 0f
                mBinding.lastLoginActionLabel.scaleY = 0f
                mBinding.lastLoginActionLabel.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(200)
                    .start()
            }
        } else {
            mBinding.logo.gone()
            mBinding.wx.gone()
            mBinding.phone.gone()
            // Same label visibility and margin as the animated branch, with no scale-in.
            mBinding.lastLoginActionLabel.visible(isLastTimeWxAction || isLastTimePhoneAction)
            val layout = mBinding.lastLoginActionLabel.layoutParams as RelativeLayout.LayoutParams
            layout.bottomMargin = dp2px(if (isLastTimeWxAction) 264f else 196f)
            mBinding.lastLoginActionLabel.layoutParams = layout
        }

        // 进入第三方登录
        mBinding.wx.setOnClick {
            view?.let { rootView ->
                rootView.trackAppClick("page_submodule" to "登录", "page_name" to "主屏", "page_button" to "微信登录"
                )
            }
            trackClickButton(
                "page_button" to "微信登录", "page_id" to "C#app#login", "page_name" to "登录", "page_path" to "C端#APP#登录"
            )

            // Analytics are sent before this check, so taps are recorded even when the agreement
            // is unchecked.
            if (!checkAgreedPrivacy()) return@setOnClick

            lifecycleScope.launch {
                if (!wxLoginEnable()) return@launch

                // The loading state is cleared whether or not a code arrives; a null code leaves
                // the user on this screen.
                stateViewLoading()
                val code = mPresenter.waitForWxCode()
                stateViewContent()
                if (code != null) {
                    // The code and a loginAction of "wx" are passed as key/value pairs to the
                    // character page.
                    mPresenter.openPage(
                        Page.character,
                        "wxCode" to code,
                        "loginAction" to "wx"
                    )
                }
            }
        }

        // 手机号登录
        mBinding.phone.setOnClick {
            view?.let { rootView ->
                rootView.trackAppClick("page_submodule" to "登录", "page_name" to "主屏", "page_button" to "手机号登录"
                )
            }
            trackClickButton(
                "page_button" to "手机号登录", "page_id" to "C#app#login", "page_name" to "登录", "page_path" to "C端#APP#登录"
            )

            if (!checkAgreedPrivacy()) return@setOnClick

            lifecycleScope.launch {
                mPresenter.openPage(
                    Page.login
                )
            }
        }

        // 协议
        mBinding.privaryContent.run {
            // Text is cleared first so that spans are not appended twice if this runs again.
            text = ""
            appendClickSpan("我已阅读并同意", viewColor(R.color.appc_gray_99), isSpanUpdater = false) {
                // Toggles the flag and mirrors it into the checkbox; setting isChecked also
                // triggers the listener above, which writes the same value.
                isAgreedPrivacy = !isAgreedPrivacy
                mBinding.loginSplashProtocol.isChecked = isAgreedPrivacy
            }
            appendClickSpan("《服务协议》", viewColor(R.color.acu_agreement_text_color), isSpanUpdater = false) {
                // Each link opens a URL read from ConfigManager.configInfo, with an empty second
                // argument.
                goWebView(ConfigManager.configInfo.serviceAgreement, "")
            }
            appendSpan("、", viewColor(R.color.appc_gray_99))
            appendClickSpan("《隐私政策》", viewColor(R.color.acu_agreement_text_color), isSpanUpdater = false) {
                goWebView(ConfigManager.configInfo.privacyPolicy, "")
            }
            appendSpan("、", viewColor(R.color.appc_gray_99))
            appendClickSpan("《儿童隐私政策》", viewColor(R.color.acu_agreement_text_color), isSpanUpdater = false) {
                goWebView(ConfigManager.configInfo.childrenPrivacyPolicy, "")
            }

            // Unlike the changeEnvir button, this long press is not gated by
            // canSwitchEnvironment().
            addLongClick {
                AppEnvironment.showEnvSwitchDialog(it.context)
            }
        }
    }

    // 不默认显示加载状态
    override fun isStateViewDefaultLoading(): Boolean = false

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
