/*
 * Starts one-click login with the phone info that OneClickLoginController provides, or the
 * standard login flow when there is none; AccountUIApi supplies the Boolean result.
 */
package com.valvoza.merchant.ui.account.controller

import android.content.Context
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.account.phone.oneclick.OneClickLoginController

object LoginController {


    /**
     * 返回 true 标识登录成功，false 表示失败
     */
    suspend fun login(context: Context?): Boolean {
        val info = OneClickLoginController.getLoginPhoneInfo();
        return if (info == null) {
            AccountUIApi.startLogin(context)
        } else {
            AccountUIApi.startOneClickLogin(context, info)
        }
    }

}
