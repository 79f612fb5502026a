/*
 * Copies the current app id's user nickname and headimgurl into the stored user info. Returns true
 * once saved, and null when the response is null or any exception is thrown.
 */
package com.valvoza.merchant.ui.user.center

import app.account.UserInfoStore
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.shop.ShopApi

object MerchantAccount {
    suspend fun getUserInfo(): Boolean? = runCatching {
        ShopApi.getUserInfo(UserShopManager.currentAppIdOrEmpty)?.let {
            UserInfoStore.saveUserInfo(UserInfoStore.userInfo.copy(nickname = it.nicknameValue, headimgurl = it.headimgurlValue), false)
            true
        }
    }.getOrNull()
}
