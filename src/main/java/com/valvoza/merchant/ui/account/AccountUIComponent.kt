/*
 * Dispatches incoming component calls by action name: four actions open an account screen, and
 * UPDATE_USER_INFO refreshes the user info on the main dispatcher before replying. onCall returns
 * false only for an unknown action, and true for every handled one.
 */
package com.valvoza.merchant.ui.account

import com.valvoza.merchant.ui.account.phone.change.view.AuthenticationActivity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.auto_create_shop.CreateShopLoadingActivity
import component.bridge.jump
import component.bridge.jumpWithExtras
import i.i0.b.i.call.sendFailure
import i.i0.b.i.call.sendSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AccountUIComponent : IComponent {
    override fun getName(): String = AccountUIApi.COMPONENT_NAME

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // 登录页：登录完成回 LOGIN_SUCCESS，离开回失败
            AccountUIApi.SHOW_LOGIN_ACTIVITY -> cc.jumpWithExtras(
                LoginActivity::class,
                "targetPage" to cc.getParamItem<String>("targetPage"),
                "intent" to cc.getParamItem<Intent>("intent")
            )

            // 更新用户信息
            AccountUIApi.UPDATE_USER_INFO -> GlobalScope.launch(Dispatchers.Main) {
                // runCatching turns an exception from getUserInfo into null, which leads to
                // sendFailure, as a null result does; otherwise LoginPageController receives the
                // new info before sendSuccess is sent.
                runCatching { AccountApi.getUserInfo() }.getOrNull()
                    ?.let { LoginPageController.onUserInfoUpdated(it); cc.sendSuccess() } ?: cc.sendFailure()
            }

            // 自动创建店铺：完成页回成功
            AccountUIApi.SHOW_CREATE_SHOP_ACTIVITY -> cc.jump(CreateShopLoadingActivity::class)

            // 切换角色：同步调用，打开即回成功
            AccountUIApi.SHOW_CHARACTER_SWITCHER -> { cc.jump(LoginCharacterSwitchActivity::class); cc.sendSuccess() }

            // 身份验证：验证通过回成功，离开回失败
            AccountUIApi.SHOW_AUTHENTICATION -> cc.jump(AuthenticationActivity::class)

            else -> return false
        }
        // Returned for every handled action, including UPDATE_USER_INFO, whose reply comes later
        // from its coroutine.
        return true
    }
}
