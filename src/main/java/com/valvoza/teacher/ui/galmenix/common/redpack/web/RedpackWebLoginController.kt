/*
 * Runs one coroutine in the activity's lifecycleScope for each login call. The coroutine fetches
 * user info for appId and returns its name and token as a pair. Anything thrown along the way
 * becomes a failure Result, which is passed to the callback on the main thread.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.web

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.exception.ErrorToaster
import kotlinx.coroutines.launch

class RedpackWebLoginController {
    /**
     * Fetches the H5 login data for [appId] and reports the (name, token) pair to [callback].
     */
    fun login(
        activity: ComponentActivity,
        appId: String,
        refresh: Boolean = true,
        callback: ((Result<Pair<String, String>>) -> Unit)? = null
    ) {
        activity.lifecycleScope.launch {
            val result: Result<Pair<String, String>> = runCatching {
                val userInfo = H5AccountManager.fetchUserInfo(appId, refresh)

                // These ErrorToaster.toast calls sit where a value is required, so they never
                // return normally. A null user, or a null or empty name or token, stops the block,
                // and the callback gets a failure instead of a pair.
                val userInfoSafe = userInfo ?: ErrorToaster.toast("无法获取用户信息")
                val tokenKey = userInfoSafe.name.orEmpty().ifEmpty { ErrorToaster.toast("用户信息错误") }
                val tokenValue = userInfoSafe.token.orEmpty().ifEmpty { ErrorToaster.toast("用户信息无效") }

                // Only the name is logged; the token value stays out of the log.
                Logger.print("LiveRoomWeb.login: tokenKey=${tokenKey}")
                tokenKey to tokenValue
            }

            callback?.invoke(result)
        }
    }
}
