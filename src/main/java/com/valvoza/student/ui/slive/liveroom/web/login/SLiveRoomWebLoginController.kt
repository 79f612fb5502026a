/*
 * Fetches the user token for appId on the activity's lifecycle scope and passes the caller a
 * Result holding the token's name and value as a pair. The Result is a failure when there is no
 * token or its name or value is null or empty.
 */
package com.valvoza.student.ui.slive.liveroom.web.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.log.logDebug
import app.util.exception.throwIllegalState as throwException
import com.valvoza.app.core.account.consumer.H5AccountManager
import kotlinx.coroutines.launch

class SLiveRoomWebLoginController {

    fun login(
        activity: ComponentActivity,
        appId: String,
        useCache: Boolean = true,
        onResult: (Result<Pair<String, String>>.() -> Unit)? = null,
    ) {
        activity.lifecycleScope.launch {
            // runCatching turns each throwException into a failed Result, so onResult gets the
            // error instead of the coroutine failing.
            val result = runCatching {
                val accessToken = H5AccountManager.getUserToken(appId, useCache)
                    ?: throwException("无法获取用户信息")
                val tokenKey = accessToken.name?.takeIf { it.isNotEmpty() }
                    ?: throwException("用户信息错误")
                val tokenValue = accessToken.token?.takeIf { it.isNotEmpty() }
                    ?: throwException("用户信息无效")
                logDebug("LiveRoomWeb.login: tokenKey=$tokenKey")
                tokenKey to tokenValue
            }
            // The Result is the receiver of onResult, so the callback reads it as this; with a
            // null onResult the outcome is dropped.
            onResult?.invoke(result)
        }
    }
}
