package com.valvoza.merchant.core.shop

/** Shop requests made on an app's behalf; its one caller (the banned-shop page) names no shop, so there is nothing to ask. */
object ShopApiByApp {
    fun request(appId: String?, cUserId: String?) = Unit
}
