package com.valvoza.app.sdk.xiaoeweb

import com.blankj.utilcode.util.Utils
import com.valvoza.merchant.core.shop.ShopInfo
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.utils.SPUtils

/**
 * The web SDK's settings for the pages it opens: the shop they belong to (sent as the app_id cookie) and the
 * request headers every page load carries.
 */
object ValvoZaWebSdk {
    fun initSdk(shopId: String) {
        SPUtils.getInstance(Utils.getApp(), "XIAO_E_SDK")
        SPUtils.putData("app_id", shopId)
    }

    fun setup(shopInfo: ShopInfo) = initSdk(shopInfo.shopId)

    fun setRequestHeaders(headers: Map<String, String>) = ValvoZaWeb.setRequestHeaders(headers)
}
