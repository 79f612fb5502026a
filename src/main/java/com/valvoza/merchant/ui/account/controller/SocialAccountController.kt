/*
 * Runs WeChat and QQ sign-in on a caller-supplied lifecycle coroutine scope, with
 * LoginPageController doing the auth and login calls. Each flow gets auth data, calls the
 * presenter's login, and moves an optional IStateChangeView from loading to content. A failure
 * goes to handleLoginError, which turns error codes into a phone-binding page or a toast. On
 * success the flow records analytics, shows a toast and calls presenter.finishWithLoginCheck.
 * WeChat code details come from the consumer or business API depending on
 * AppConfigStore.isBusinessMode, and the result is stored on the presenter.
 */
package com.valvoza.merchant.ui.account.controller

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.valvoza.app.core.config.AppConfigStore
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.showToast
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.client.sdk.core.service.account.WxCodeDetailResponse.Data as AccountInfo2
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.sdk.core.service.account.BusinessAccountApi
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import kotlinx.coroutines.launch

class SocialAccountController: BasePresenter() {

      /**
       * Passing cacheInfo2 skips the auth round trip through getCodeInfo, so a login can be
       * retried with details already fetched.
       */
      fun wxLogin(
        lifecycleScope: LifecycleCoroutineScope,
        presenter: LoginPageController,
        view: IStateChangeView? = null,
        cacheInfo2: AccountInfo2? = null
    ) {
        lifecycleScope.launch {
            view?.stateViewLoading()
            // A null here means there was no auth result or the lookup returned nothing; the view
            // is put back to content before returning so the loading state does not stay on
            // screen.
            val info2: AccountInfo2? = cacheInfo2 ?: getCodeInfo(presenter)
            if (info2 == null) {
                view?.stateViewContent()
                return@launch
            }
            // Missing tokens are sent as empty strings. The presenter returns null on success or a
            // throwable describing the failure.
            val failure = presenter.wxLogin(info2.accessToken.orEmpty(), info2.openid.orEmpty())
            view?.stateViewContent()
            if (failure != null) {
                handleLoginError(failure, presenter)
            } else {
                // 3 selects the 学员 branch of the role legend on trackIdentityChoice.
                trackIdentityChoice(3)
                showToast("登录成功")
                presenter.finishWithLoginCheck()
            }
        }
    }


      /**
       * Used when the token and openid are already known, so no auth step or loading state is
       * shown. isAccountUpdate only chooses which success toast appears.
       */
      fun wxAutoLogin(
        lifecycleScope: LifecycleCoroutineScope,
        presenter: LoginPageController,
        accessToken: String,
        openid: String,
        isAccountUpdate: Boolean,
        view: IStateChangeView
    ) {
        lifecycleScope.launch {
            // The extra 3 is passed through to presenter.wxLogin unchanged; the view goes back to
            // content whatever the result.
            val loginFailure = presenter.wxLogin(accessToken, openid, 3)
            view.stateViewContent()
            if (loginFailure != null) {
                // Only Fragment views get error handling; for any other IStateChangeView a failure
                // ends silently with the content state.
                if (view is Fragment) {
                    handleLoginError(loginFailure, presenter)
                }
            } else {
                // 成功
                SensorTracker.trackEvent(
                    this, "APP12001_chose_identify",
                    "l_program" to "cappapp",
                    "c_user_id" to ConsumerAccountManager.accountInfo2.unionId,
                    "page_id" to "cappapp63",
                    "user_type" to if (ConsumerAccountManager.accountInfo2.isNewUser) "新用户" else "老用户",
                    "cmm2" to "商家",
                )
                SensorTracker.trackClick(
                    this,
                    "page_button" to "机构",
                    "page_id" to "C#app#ex_identify",
                    "page_name" to "登录_选择身份",
                    "page_path" to "C端#APP#登录_选择身份",
                )
                if (isAccountUpdate) {
                    showToast("账号升级完成")

                } else {
                    showToast("绑定成功")
                }
                // Both toast branches end here, so success finishes the same way whether or not
                // the account was upgraded.
                presenter.finishWithLoginCheck()
            }
        }
    }


    /**
     * Returns null when the presenter has no WeChat auth result. Otherwise the returned value is
     * the lookup result, which is also stored on the presenter when it is non-null.
     */
    private suspend fun getCodeInfo(presenter: LoginPageController): AccountInfo2? {
        // Whatever getWxAuthResult returns is passed as the code for the detail lookup.
        val errCode = presenter.getWxAuthResult() ?: return null
        val info = if (!AppConfigStore.isBusinessMode) AccountApi.wxCodeDetail(errCode)
        else BusinessAccountApi.fetchBusinessAccountInfo(errCode)
        if (info != null) {
            presenter.setWxCodeInfo(info)
        }
        return info
    }

    // role: 1 机构, 2 讲师, 3 学员
    private fun trackIdentityChoice(role: Int) {
        if (role == 3) {
            SensorTracker.trackEvent(
                this, "APP12001_chose_identify",
                "l_program" to "cappapp",
                "c_user_id" to ConsumerAccountManager.accountInfo2.unionId,
                "page_id" to "cappapp63",
                "user_type" to if (ConsumerAccountManager.accountInfo2.isNewUser) "新用户" else "老用户",
                "cmm2" to "学生"
            )
            SensorTracker.trackClick(
                this,
                "page_button" to "学员",
                "page_id" to "C#app#ex_identify",
                "page_name" to "登录_选择身份",
                "page_path" to "C端#APP#登录_选择身份"
            )
        } else if (role == 2) {
            SensorTracker.trackEvent(
                this, "APP12001_chose_identify",
                "l_program" to "cappapp",
                "c_user_id" to ConsumerAccountManager.accountInfo2.unionId,
                "page_id" to "cappapp63",
                "user_type" to if (ConsumerAccountManager.accountInfo2.isNewUser) "新用户" else "老用户",
                "cmm2" to "讲师"
            )
            SensorTracker.trackClick(
                this,
                "page_button" to "讲师",
                "page_id" to "C#app#ex_identify",
                "page_name" to "登录_选择身份",
                "page_path" to "C端#APP#登录_选择身份"
            )
        } else if (role == 1) {
            SensorTracker.trackEvent(
                this, "APP12001_chose_identify",
                "l_program" to "cappapp",
                "c_user_id" to ConsumerAccountManager.accountInfo2.unionId,
                "page_id" to "cappapp63",
                "user_type" to if (ConsumerAccountManager.accountInfo2.isNewUser) "新用户" else "老用户",
                "cmm2" to "商家"
            )
            SensorTracker.trackClick(
                this,
                "page_button" to "机构",
                "page_id" to "C#app#ex_identify",
                "page_name" to "登录_选择身份",
                "page_path" to "C端#APP#登录_选择身份"
            )
        }
        SensorTracker.trackEvent(
            this, "APP12001_chose_identify",
            "l_program" to "cappapp",
            "c_user_id" to ConsumerAccountManager.accountInfo2.unionId,
            "page_id" to "cappapp63",
            "user_type" to if (ConsumerAccountManager.accountInfo2.isNewUser) "新用户" else "老用户",
            "cmm2" to "商家"
        )
        SensorTracker.trackClick(
            this,
            "page_button" to "机构",
            "page_id" to "C#app#ex_identify",
            "page_name" to "登录_选择身份",
            "page_path" to "C端#APP#登录_选择身份"
        )
    }

    /**
     * The action string is forwarded to the mandatory-bind page as loginAction. For example,
     * qqLogin passes "qq", and a wrapped ValvozaException with code -1003 then opens
     * Page.mandatoryBind with loginAction "qq".
     */
    fun handleLoginError(error: Throwable, presenter: LoginPageController, action: String = "wx") {
        val failure = error as? BaseViewModel.Failure
        // The code is read from the wrapped throwable of a BaseViewModel.Failure first, then from
        // the error itself. It falls back to -1 when neither is a ValvozaException, so such errors
        // land in the toast branch.
        val code = (failure?.throwable as? ValvozaException ?: error as? ValvozaException)?.code ?: -1
        when (code) {
            // 强制绑定手机号码
            -1003 -> {
                presenter.navigateToPage(
                    LoginPageController.Page.mandatoryBind,
                    "loginAction" to action
                )
                AnalyticsTracker.track("login#bind_phone_page")
            }
            // 主动绑定手机号码
            -1011 -> {
                // Code -1011 opens the plain bind page with isOldAccount set to true, and does not
                // pass the action.
                presenter.navigateToPage(
                    LoginPageController.Page.bind,
                    "isOldAccount" to true
                )
                AnalyticsTracker.track("login#bind_phone_page")
            }
            else -> {
                // The message is picked in order: the ValvozaException's errorMessage(), then
                // failure.content, then error.message, then an empty string. A plain
                // RuntimeException("x") therefore shows "登录失败! x".
                showToast(
                    "登录失败! " + ((failure?.throwable as? ValvozaException ?: error as? ValvozaException)?.errorMessage()
                        ?: failure?.content ?: error.message.orEmpty())
                )
            }
        }
    }



    /**
     * The QQ flow mirrors wxLogin but has no cached-input option and no identity tracking on
     * success.
     */
    fun qqLogin(lifecycleScope: LifecycleCoroutineScope, presenter: LoginPageController, view: IStateChangeView? = null) {
        lifecycleScope.launch {
            view?.stateViewLoading()
            val qqAuthResult = presenter.getQQAuthResult()
            if (qqAuthResult == null) {
                view?.stateViewContent()
                return@launch
            }
            // The auth result is stored on the presenter and in the LoginPageController cache
            // before login is tried, so it stays available even if login fails.
            presenter.qqAuthInfo = qqAuthResult
            LoginPageController.cacheQqInfo(qqAuthResult)
            val loginFailure = presenter.loginWithQq(qqAuthResult.token, qqAuthResult.openId)
            view?.stateViewContent()
            if (loginFailure != null) {
                // "qq" is passed so that a -1003 error sends the bind page the QQ action instead
                // of the default "wx".
                handleLoginError(loginFailure, presenter, "qq")
            } else {
                showToast("登录成功")
                presenter.finishWithLoginCheck()
            }
        }
    }
}
