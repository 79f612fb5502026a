/*
 * Opens account screens in another module through a component bridge: each call names the
 * component "account-ui" and an action string, sometimes with a parameter map. The suspend
 * functions wrap callWithCallback in suspendCoroutine and resume with whether the bridge result
 * succeeded, so callers simply await a Boolean. Other functions pass plain callbacks through
 * callAction or callActionWithParams instead. Many entry points share the action
 * SHOW_LOGIN_ACTIVITY and differ only in the "targetPage" value they send. No state is kept
 * between calls.
 */
package com.valvoza.merchant.ui.account

import android.content.Context
import com.valvoza.base.verify.XEVerifySdk
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import component.bridge.callAction
import component.bridge.callActionWithParams
import i.i0.b.i.call.callSync
import component.bridge.callWithCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

object AccountUIApi {
    const val COMPONENT_NAME = "account-ui"
    /**
     * Shared by home, characterSel, verifyPhone, bindPhone, bindWx, setPassword and
     * loginAvailable; the receiver tells them apart by the params map, and loginAvailable sends
     * none.
     */
    const val SHOW_LOGIN_ACTIVITY = "showLoginActivity"
    /*更新用户信息*/
    const val UPDATE_USER_INFO = "update_user_info"
    const val SHOW_LoginCharacterActivity = "LoginCharacterActivity"

    /**显示创建网店页面*/
    const val SHOW_CREATE_SHOP_ACTIVITY = "SHOW_CREATE_SHOP_ACTIVITY"

    /**
     * 检查开启微信登录
     */
    const val Check_EXEC_BIND_WX = "Check_EXEC_BIND_WX"

    const val SHOW_CHARACTER_SWITCHER = "SHOW_CHARACTER_SWITCHER"

    const val REQUEST_CONSUMER_LECTURE_LOGIN = "REQUEST_CONSUMER_LECTURE_LOGIN"

    const val SWITCH_TO_CONSUMER = "SWITCH_TO_CONSUMER"

    const val CHECK_PRIVACY = "CHECK_PRIVACY"//隐私弹窗协议

    const val SHOW_SHOP_SEL_ACTIVITY = "showShopSelActivity"

    /**
     * 未触发过登录弹窗
     */
    const val FINISH_SPLASH = "finishSplash"

    /**
     * Like FINISH_SPLASH, this is not an action name; loginAvailable compares it with the string
     * data in a successful result.
     */
    const val LOGIN_SUCCESS = "loginSuccess"

    /** 身份验证页 (AuthenticationActivity): success once the phone's SMS code is verified */
    const val SHOW_AUTHENTICATION = "showAuthentication"

    /**触发登录*/
    suspend fun home(intent: Intent?) = suspendCoroutine<Boolean> {
        // The intent may be null, as startLogin passes. Every suspendCoroutine wrapper here stays
        // suspended until the bridge calls back, so a callback that never arrives leaves the
        // caller waiting.
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY,
            mapOf("targetPage" to "home", "intent" to intent)
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    /**选择角色*/
    suspend fun characterSel() = suspendCoroutine<Boolean> {
        // Same action as home, but "targetPage" is "character" and no intent is sent.
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY,
            mapOf("targetPage" to "character")
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    fun showCharacterSwitcher() {
        // Returns without using the call's result, so the caller cannot tell whether the switcher
        // opened.
        callSync(COMPONENT_NAME, SHOW_CHARACTER_SWITCHER)
    }

    suspend fun verifyPhone() = suspendCoroutine<Boolean> {
        // Uses the login action with "targetPage" "verifyPhone", unlike authenticationLevelUp,
        // which has its own action.
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY,
            mapOf("targetPage" to "verifyPhone")
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    /** Raises the session's trust by verifying the phone; [result] gets whether it succeeded. */
    fun authenticationLevelUp(result: (Boolean) -> Unit) {
        // A callback version with no coroutine; the Boolean reaches result on whatever thread the
        // bridge calls back on.
        callWithCallback(COMPONENT_NAME, SHOW_AUTHENTICATION) { _, ccResult -> result(ccResult.isSuccess()) }
    }

    suspend fun bindPhone() = suspendCoroutine<Boolean> {
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY,
            mapOf("targetPage" to "bindPhone")
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    /**绑定微信 */
    suspend fun bindWx() = suspendCoroutine<Boolean> {
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY,
            mapOf("targetPage" to "bindWx")
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    /**设置密码 */
    suspend fun setPassword() = suspendCoroutine<Boolean> {
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY,
            mapOf("targetPage" to "setPassword")
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    /**
     * 更新用户信息
     */
    suspend fun updateUserInfo() = suspendCoroutine<Boolean> {
        // Sends no params map, only the UPDATE_USER_INFO action.
        callWithCallback(
            COMPONENT_NAME,
            UPDATE_USER_INFO
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    /**
     * An alias; it awaits the same bridge call as updateUserInfo.
     */
    suspend fun requestUserInfo() = updateUserInfo()

    /** 登录页: true once signed in. */
    suspend fun startLogin(context: Context?) = home(null)

    /** This version's login page has no one-click route: the number found goes unused and the login home opens. */
    suspend fun startOneClickLogin(context: Context?, info: XEVerifySdk.PhoneInfo) = startLogin(context)

    /**
     * An alias for bindPhone.
     */
    suspend fun startBindPhone() = bindPhone()

    @Deprecated("")
    fun loginAvailable(onLoginSuccess: () -> Unit, onNotTriggeredLogin: () -> Unit) {
        callAction(
            COMPONENT_NAME,
            SHOW_LOGIN_ACTIVITY
        ) { _, result ->
            if (result.isSuccess()) {
                // A successful result whose data is neither FINISH_SPLASH nor LOGIN_SUCCESS runs
                // neither callback, and neither does a failed result.
                when (result.getData<String>()) {
                    FINISH_SPLASH -> {
                        onNotTriggeredLogin()
                    }
                    LOGIN_SUCCESS -> {
                        onLoginSuccess()
                    }
                }
            }
        }
    }

    @Deprecated("")
    fun loginConsumerLecture(resultCall: (Boolean) -> Unit) {
        // Reports only success or failure to resultCall.
        callAction(
            COMPONENT_NAME,
            REQUEST_CONSUMER_LECTURE_LOGIN
        ) { _, result ->
            resultCall(result.isSuccess())
        }
    }

    fun businessToConsumer(role: Int) {
        // No callback is given, so the switch's outcome is not reported back; role travels in the
        // map under "role".
        callWithCallback(
            COMPONENT_NAME,
            SWITCH_TO_CONSUMER,
            mapOf("role" to role)
        )
    }


    @Deprecated("")
    suspend fun getCharacterLoginResult(wxCode: String) = suspendCoroutine<Boolean> {
        // The wxCode goes under "wxCode" to the LoginCharacterActivity action.
        callWithCallback(
            COMPONENT_NAME,
            SHOW_LoginCharacterActivity,
            mapOf("wxCode" to wxCode)
        ) { _, result ->
            it.resume(result.isSuccess())
        }
    }

    fun jumpAutoCreateShopPage(
        onBindSuccess: () -> Unit
    ) {
        // Only a successful result calls onBindSuccess; a failure is dropped without notice.
        callAction(
            COMPONENT_NAME,
            SHOW_CREATE_SHOP_ACTIVITY
        ) { _, result ->
            if (result.isSuccess()) {
                onBindSuccess()
            }
        }
    }

    /**
     * 直播微信登录逻辑
     */
    @Deprecated("")
    fun liveCheckBindWeChat(
        lifecycleOwner: LifecycleOwner,
        success: () -> Unit,
        failure: (String) -> Unit
    ) {
        // The lifecycleOwner is sent as a map value for the receiver to use.
        callActionWithParams(
            COMPONENT_NAME,
            Check_EXEC_BIND_WX, mapOf("lifecycleOwner" to lifecycleOwner)
        ) { _, result ->
            if (result.isSuccess()) {
                success()
            } else {
                // On failure, the message comes from the result's "failure" data item and is
                // passed to failure.
                failure(result.getDataItem<String>("failure"))
            }
        }
    }
}
