/*
 * Fetches account info for an app id and passes either a name/token pair or the failure to an
 * optional callback.
 */
package com.valvoza.student.ui.shopmain.presenter

import com.valvoza.app.core.account.consumer.H5AccountManager
import app.log.logDebug
import app.util.exception.showMessage

class LoginTask(
    private val appId: String,
    private val refresh: Boolean,
    private val onResult: ((Result<Pair<String, String>>) -> Unit)?
) {

    suspend fun run() {
        // Because of the safe call, a null onResult means runCatching is never evaluated, so
        // nothing is fetched; otherwise any exception from the checks below becomes a failed
        // Result.
        onResult?.invoke(runCatching {
            val info = H5AccountManager.fetchUserInfo(appId, refresh)
                ?: "无法获取用户信息".showMessage()

            val tokenKey = info.name?.takeIf { it.isNotEmpty() }
                ?: "用户信息错误".showMessage()
            val tokenValue = info.token?.takeIf { it.isNotEmpty() }
                ?: "用户信息无效".showMessage()

            // Only the key is logged; the token value is masked.
            logDebug("LiveRoomWeb.login: tokenKey=$tokenKey, tokenValue=***")
            tokenKey to tokenValue
        })
    }

}
