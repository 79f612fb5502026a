/*
 * Runs WeChat account steps against the current top activity: it gets an authorization code
 * through WeChatApi, exchanges it through the merchant or client account API, and shows a bind
 * dialog that suspends until its callback fires. Callback-based calls are turned into suspend
 * functions with suspendCoroutine or suspendCancellableCoroutine. The public methods return false,
 * null or a Throwable instead of throwing. bindWx passes its token to the dialog through the
 * shared WxBindAccountController.pendingToken, which is assigned before applyDialog runs.
 */
package com.valvoza.merchant.ui.account.controller

import android.app.Activity
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.sdk.core.service.consumer.ConsumerServiceHolder
import app.ext2.runDelayed
import app.json.toJson
import com.valvoza.base.wechat.WeChatApi
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.account.BusinessAccountApi
import com.valvoza.merchant.ui.account.fragment.wxbind.WxBindAccountController
import com.valvoza.merchant.ui.account.fragment.wxbind.WxBindAccountDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

object AccountController {

    /**
     * Returns false without showing the dialog when ActivityUtils.getTopActivity() is not a FragmentActivity.
     */
    private suspend fun bindWx(wechatTempToken: String?): Boolean {
        val topActivity = ActivityUtils.getTopActivity() as? FragmentActivity
            ?: return false
        return suspendCoroutine {
            topActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)


            WxBindAccountController.pendingToken = wechatTempToken
            // The result is read from guest state when the callback fires, so binding counts as
            // successful only if the character is no longer a guest.
            WxBindAccountController.applyDialog(topActivity, WxBindAccountDialog(topActivity)) {
                /*
                绑定账号， 成功后继续下一步。
                当 resume 为 true 时，本方法返回 true。
                 */
                it.resume(!CharacterManager.isGuest())
            }

        }

    }

    /**
     * 捕获错误
     */
    suspend fun bindWxCatching(wechatTempToken: String?): Boolean {
        // Catching Throwable also turns coroutine cancellation into false.
        return try {
            bindWx(wechatTempToken) 
        } catch (e: Throwable) {
            false
        }
    }

    suspend fun getWeChatInfo(): String? {
        return try {
            val owner = ActivityUtils.getTopActivity() as? LifecycleOwner ?: return null

            val authResult = getWxAuthResult(owner) ?: return null
            // Merchant builds exchange the code through BusinessAccountApi and other builds
            // through AccountApi; a null result from either gives null rather than JSON.
            val wechatTempToken = when (AppConfig.isMerchantApp()) {
                true -> {
                    BusinessAccountApi.fetchBusinessAccountInfo(authResult)
                }
                false -> {
                    AccountApi.wxCodeDetail(authResult)
                }
            }
            wechatTempToken?.toJson()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取微信授权，返回 authCode
     */
    suspend fun getWxAuthResult(owner: LifecycleOwner): String? = try {
        // Each resume is wrapped in runCatching, so a resume after cancellation or a second resume
        // is swallowed and does not throw.
        suspendCancellableCoroutine<String?> {
            WeChatApi().login(
                owner,
                failure = {
                    // 微信授权被取消
                    runCatching { it.resume(null) }
                },
                success = { _, code ->

                    (owner as FragmentActivity).runDelayed(300L) {
                        runCatching { it.resume(code) }
                    }
                },
            )
        }
    } catch (e: Throwable) {
        null
    }


    /**
     * 更新用户信息
     * @return 更新过程发生的异常
     */
    suspend fun updateUserInfo(): Throwable? {
       return try {
           val info = AccountApi.getUserInfo()
           if (info != null) {
               // consumerValue is overwritten with the current consumer id before the info is
               // passed on; a null info skips the update and still returns null, meaning no error.
               info.consumerValue = ConsumerServiceHolder.consumerIdProvider.invoke()
               LoginPageController.onUserInfoUpdated(info)
           }
           null
       } catch (e: Throwable) {
           e
       }
    }
}
