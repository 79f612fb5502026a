/*
 * Shows a loading indicator while the presenter is asked whether the user has no shop, then sends
 * the user to shop creation or to the shop, or shows a network toast.
 */
package com.valvoza.merchant.ui.user.center

import app.ext2.showToast
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.shop.ShopUIApi

/**
 * 文件描述：
 *   请求店铺状态后跳转：无店引导创店，有店进入店铺，请求失败提示检查网络。
 */
class JumpShopMainAction : suspend (UserCenterFragment2) -> Unit {

    override suspend fun invoke(fragment: UserCenterFragment2) {
        fragment.showLoading()
        val isNoShop = fragment.presenter.isUserNoShop()
        // Loading is hidden before the branch, so it closes for all three results.
        fragment.hideLoading()
        when {
            isNoShop == true ->
                ShopUIApi.guideCreateShop()
            isNoShop == false ->
                ShopUIApi.openShop()
            // A null answer opens no page; it only shows the toast asking the user to check the
            // network.
            isNoShop == null -> "暂无网络连接，请检查网络连接后重试".showToast()
        }
    }
}
