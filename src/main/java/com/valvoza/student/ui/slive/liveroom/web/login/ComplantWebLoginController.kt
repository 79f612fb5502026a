/*
 * Fetches web login account data for an app id inside the activity's coroutine scope and hands the
 * caller a token name and value pair. A missing response or an empty name or token becomes a
 * failed Result, not a thrown error.
 */
package com.valvoza.student.ui.slive.liveroom.web.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.core.account.consumer.H5AccountManager
import app.log.logDebug as printLog
import app.util.exception.throwIllegalState as throwError
import com.valvoza.client.sdk.core.service.account.H5LoginResponse
import kotlinx.coroutines.launch

class ComplantWebLoginController {

    /**
     * 调用方提供登录回调（Pair<tokenKey, tokenValue>）
     */
    fun login(
        activity: ComponentActivity,
        appId: String,
        refresh: Boolean = true,
        callback: ((Result<Pair<String, String>>) -> Unit)? = null
    ) {
        // The coroutine is cancelled when the activity is destroyed, so the callback may never
        // run.
        activity.lifecycleScope.launch {
            val result = runCatching {
                val loginData: H5LoginResponse.Data =
                    H5AccountManager.fetchUserInfo(appId, refresh) ?: throwError("无法获取用户信息")
                val tokenKey = loginData.name?.takeIf { it.isNotEmpty() } ?: throwError("用户信息错误")
                val tokenValue = loginData.token?.takeIf { it.isNotEmpty() } ?: throwError("用户信息无效")
                printLog("ComplaintWeb.login: tokenKey=$tokenKey")
                tokenKey to tokenValue //Pair
            }
            callback?.invoke(result)
        }
    }
}
