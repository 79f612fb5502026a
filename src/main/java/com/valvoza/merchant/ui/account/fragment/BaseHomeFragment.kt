/*
 * Builds the shared login entry screen that concrete home fragments extend with their own layout.
 * initData first records page-view analytics and builds the privacy-agreement helper, then calls
 * onInitView to wire the WeChat, QQ and phone login buttons. Each button logs a click and runs its
 * login step inside the helper's confirmation callback. The login controllers are activity-scoped,
 * so fragments in the same activity share their state.
 */
package com.valvoza.merchant.ui.account.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.qmuiteam.qmui.widget.QMUIVerticalTextView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.fitStatusBar
import app.ext2.onClick
import com.valvoza.base.tools.view.setCornerRadius
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.ext.showCommonDialog
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.controller.SocialAccountController
import com.valvoza.merchant.ui.account.debug.AccountDebugHelper
import com.valvoza.merchant.ui.account.privacy.LoginPrivacyHelper
import kotlinx.coroutines.launch

abstract class BaseHomeFragment : BaseFragment() {

    /**
     * Assigned only in initPrivacyHelper, and every click handler reads it, so an override that
     * skips super leaves it unset and the first click throws UninitializedPropertyAccessException.
     */
    private lateinit var privacyHelper: LoginPrivacyHelper

    /**
     * activityViewModels returns the instance owned by the host activity, so page navigation
     * requested here is seen by sibling fragments.
     */
    val loginPageController: LoginPageController by activityViewModels()

    val socialAccountController: SocialAccountController by activityViewModels()

    override fun initData() {
        super.initData()
        // Must run before onInitView because the click handlers set up there use privacyHelper.
        initPrivacyHelper()
        onInitView()
    }

    open fun initPrivacyHelper() {
        SensorTracker.trackPage(this, "page_id" to "C#app#login")
        AnalyticsTracker.trackPage("login#login_page")
        // The checkbox passed here has the same id as the one onInitView rounds, and the phone
        // agreement is turned off for this screen.
        privacyHelper = LoginPrivacyHelper(
            activity = requireActivity(),
            checkBox = requireView().findViewById(AccountResources.ViewIds.loginSplashProtocol),
            showPhoneAgreement = false,
            owner = this
        )
        privacyHelper.applyPrivacyContent(
            privacyContent = requireView().findViewById(AccountResources.ViewIds.privaryContent)
        )
    }

    open fun onInitView() {
        val changeEnvir = requireView().findViewById<QMUIVerticalTextView>(AccountResources.ViewIds.changeEnvir)
        fitStatusBar(changeEnvir)
        requireView().findViewById<CheckBox>(AccountResources.ViewIds.loginSplashProtocol).setCornerRadius(SizeUtils.dp2px(15f))
        AccountDebugHelper.applyChangeEnvironment(changeEnvir)

        /**
         * 微信登录
         */
        requireView().findViewById<RelativeLayout?>(AccountResources.ViewIds.wechatLoginLayout)?.onClick {
            AnalyticsTracker.trackClick("login#login_page", "微信登录")
            privacyHelper.confirmPrivacyAgreed {
                // In debug packages, WeChat login is also gated by the current environment before
                // the controller is called.
                if (checkLoginAllowed()) {
                    socialAccountController.wxLogin(
                        lifecycleScope = lifecycleScope,
                        presenter = loginPageController,
                        view = this
                    )
                }
            }

        }

        /**
         * QQ 登录
         */
        requireView().findViewById<ImageView?>(AccountResources.ViewIds.qqLoginIcon)?.onClick {
            AnalyticsTracker.trackClick("login#login_page", "QQ登录")
            privacyHelper.confirmPrivacyAgreed {
                socialAccountController.qqLogin(
                    lifecycleScope = lifecycleScope,
                    presenter = loginPageController,
                    view = this
                )
            }
        }

        /**
         * 手机号登录
         */
        view?.findViewById<View>(AccountResources.ViewIds.phoneLoginView)?.onClick {
            AnalyticsTracker.trackClick("login#login_page", "手机号登录")
            privacyHelper.confirmPrivacyAgreed {
                // Launched in the fragment's lifecycleScope, so the navigation is cancelled if the
                // fragment is destroyed first.
                lifecycleScope.launch {
                    loginPageController.navigateToPage(LoginPageController.Page.login)
                }
            }
        }
    }

    private fun checkLoginAllowed(): Boolean {
        // For example, a package name ending in "debug" falls through to the environment check,
        // while any other package name returns true at once.
        if (AppUtils.getAppPackageName().endsWith("debug").not()) return true
        if (AppEnvironment.isWeChatLoginEnvironment()) return true
        showCommonDialog(
            title = "提示",
            message = "因微信签名限制，【开发包】仅【开发、测试】环境的微信登陆可用，其它环境可使用手机号登陆",
            confirmText = "好的"
        )
        // Returning false after the dialog means the WeChat login attempt is simply dropped, and
        // the user must tap again.
        return false
    }
}
