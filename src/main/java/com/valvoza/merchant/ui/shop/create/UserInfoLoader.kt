/*
 * Refreshes the stored user profile for the current shop and saves it.
 */
package com.valvoza.merchant.ui.shop.create

import app.account.UserInfoStore
import com.valvoza.merchant.core.account.business.UserInfo
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.shop.ShopApi

suspend fun loadUserInfo() {
    val data = ShopApi.getUserInfo(ShopInfoManager.getCurrentShopId())
    // The stored object itself is changed in place, then passed back to saveUserInfo.
    val userInfo: UserInfo = UserInfoStore.userInfo
    // A null response sets every field below to "", overwriting earlier values instead of keeping
    // them.
    userInfo.b_user_id = data?.bUserIdValue ?: ""
    userInfo.headimgurl = data?.headimgurlValue ?: ""
    userInfo.phone_name = data?.phoneNameValue ?: ""
    userInfo.union_id = data?.unionIdValue ?: ""
    userInfo.wx_headimgurl = data?.wxHeadimgurlValue ?: ""
    userInfo.wx_nick_name = data?.wxNickNameValue ?: ""
    // Like the fields above, a null openid is stored as an empty string.
    userInfo.wx_openid = data?.wxOpenidValue?.toString() ?: ""
    UserInfoStore.saveUserInfo(userInfo)
}
