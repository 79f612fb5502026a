/*
 * Runs phone-number one-click login through VerifyManager and turns failures into toasts.
 * getLoginPhoneInfo prefetches and then reads the phone info, returning null on any failure.
 * oneClickLogin launches a coroutine that shows a loading indicator, sends the SDK's auth token
 * and session id to the LoginPageController, and on success shows a toast and calls
 * finishWithLoginCheck. handleLoginError chooses the message: the network message first, then one
 * built from a JSON error body, then a generic fallback.
 */
package com.valvoza.merchant.ui.account.phone.oneclick

import android.app.Activity
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.coroutine.launchIn
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.toast
import com.valvoza.base.tools.network.NetworkUtils
import com.valvoza.base.verify.VerifyManager
import com.valvoza.base.verify.XEVerifySdk
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.account.controller.LoginPageController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object OneClickLoginController {

    private fun canOneClickLogin(): Boolean {
        return AppEnvironment.isDebug()
    }

    // The error message is expected to be a JSON object with "code" and "msg"
    private suspend fun handleLoginError(e: Throwable) {
        // The network check comes first, so an offline device gets the network message whatever
        // the SDK reported.
        if (NetworkUtils.isNetworkUnavailable()) {
            "网络连接断开，请检查网络设置".toast()
            return
        }
        val s = try {
            // A null message or non-JSON text throws here and is caught, which leads to the
            // generic fallback toast.
            val jsonObject = JSONObject(e.message!!)
            val code = jsonObject.optInt("code")
            val msg = jsonObject.optString("msg")
            // For example, a body with code 1 and msg "x" shows "[1]x"; a missing code becomes 0
            // through optInt.
            when (code) {
                600008 -> "移动数据已关闭，请开启后重试"
                else -> "[${code}]${msg}"
            }
        } catch (jsonErr: Throwable) {
            null
        }
        if (s != null) {
            s.toast()
            return
        }
        "登录失败: ${ErrorToaster.errorMessage(e)}".toast()
    }

    suspend fun getLoginPhoneInfo(): XEVerifySdk.PhoneInfo? {
        return try {
            VerifyManager.prefetch()
            VerifyManager.getPhoneInfo()
        } catch (e: Throwable) {
            Logger.error(e)
            // The failure toast appears only in debug builds; otherwise the error is just logged
            // and null is returned.
            if (canOneClickLogin()) {
                "一键登录预取号失败: ${e.message}".toast()
            }
            null
        }
    }

    fun oneClickLogin(coroutineScope: CoroutineScope, loginController: LoginPageController, activity: Activity? = null) {
        coroutineScope.launchIn {
            var success = false
            try {
                // With no activity, no loading indicator is shown, but the login still proceeds.
                withContext(Dispatchers.Main) {
                    activity?.let {
                        showLoading(it)
                    }
                }
                loginController.phoneOneClickLogin(VerifyManager.getAuthToken(), VerifyManager.getSessionId())
                // This is set only after the call returns, so any throw skips the success branch.
                success = true
            } catch (e: Throwable) {
                Logger.error(e)
                handleLoginError(e)
            }
            if (success) {
                "登录成功".toast()
                loginController.finishWithLoginCheck()
            }
            // Errors from the login call are caught above, so the indicator is hidden after a
            // failure as well as after a success.
            withContext(Dispatchers.Main) {
                activity?.let {
                    hideLoading(it)
                }
            }
        }
    }

}
