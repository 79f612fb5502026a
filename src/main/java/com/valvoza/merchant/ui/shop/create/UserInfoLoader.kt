package com.valvoza.merchant.ui.shop.create

import app.account.UserInfoStore
import com.valvoza.merchant.core.account.business.UserInfo
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.shop.ShopApi

suspend fun loadUserInfo() {
    val data = ShopApi.getUserInfo(ShopInfoManager.getCurrentShopId())
    val userInfo: UserInfo = UserInfoStore.getUserInfo()
    // A null response blanks each stored field instead of keeping the old values.
    userInfo.setB_user_id(data?.bUserIdValue ?: "")
    userInfo.setHeadimgurl(data?.headimgurlValue ?: "")
    userInfo.setPhone_name(data?.phoneNameValue ?: "")
    userInfo.setUnion_id(data?.unionIdValue ?: "")
    userInfo.setWx_headimgurl(data?.wxHeadimgurlValue ?: "")
    userInfo.setWx_nick_name(data?.wxNickNameValue ?: "")
    // Unlike the fields above, a null openid is stored as the text "null".
    userInfo.setWx_openid(data?.wxOpenidValue.toString())
    UserInfoStore.saveUserInfo(userInfo)
}
