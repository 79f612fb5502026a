/*
 * Runs success only after the user has a token and usable shop info, in that order. It logs in
 * first if no token exists, then opens the shop list if shop info is unavailable; if either step
 * fails, error is invoked.
 */
package com.valvoza.merchant.core.account.business

import app.account.UserInfoStore
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.shop.ShopUIApi

fun requestLogin(success: (() -> Unit)? = null, error: (() -> Unit)? = null) {
    if (UserInfoStore.hasToken()) {
        loadShopInfo(success, error)
    } else {
        AccountUIApi.loginAvailable({
            loadShopInfo(success, error)
        }, {
            error?.invoke()
        })
    }
}

/**
 * Runs success at once when shop info is available; otherwise it runs only after the shop-list
 * flow reports success.
 */
private fun loadShopInfo(success: (() -> Unit)? = null, error: (() -> Unit)? = null) {
    if (ShopInfoManager.isAvailable()) {
        success?.invoke()
    } else {
        ShopUIApi.jumpShopList({
            success?.invoke()
        }, {
            error?.invoke()
        })
    }
}
