/*
 * Decides whether the signed-in user has no shop by calling the shop info API, and caches the
 * answer tagged with the user id it was fetched for. Only a cached has-shop answer for the current
 * user skips the call; a cached no-shop answer is checked again every time.
 */
package com.valvoza.merchant.ui.user.center.presenter

import androidx.lifecycle.viewModelScope
import com.valvoza.app.sdk.account.AccountManager
import com.valvoza.base.tools.coroutine.withIo
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import java.io.IOException
import kotlinx.coroutines.launch

class ValvozaAppUserCenterPresenter: BasePresenter() {

    data class UserShopInfo(private val isUserNoShop: Boolean, private val bUserId: String? = AccountManager.getUserId()) {
        fun isUserNoShopFlag() = isUserNoShop
        fun getNullableUserId() = bUserId
    }

    private var userShopInfo: UserShopInfo? = null

    /*
    * 每次拿到之后判断 bUserId 是否相同
    * */
    suspend fun isUserNoShop(): Boolean? {
        userShopInfo?.takeIf {
            it.getNullableUserId() == AccountManager.getUserId()
        }?.also {
            if (!it.isUserNoShopFlag()) return false
        }
        return withIo {
            try {
                ShopApi.shopinfo()
                false
            } catch (e: ValvozaException) {
                // Only these two error codes count as no shop; other API errors and IO failures
                // yield null, which also clears the cache below.
                if (e.code == -1015 || e.code == -1003) true else null
            } catch (e: IOException) {
                null
            }
        }.also {
            userShopInfo = it?.let { UserShopInfo(it) }
        }
    }

    /*
    * 重新获取店铺信息
    * */
    fun refreshData() {
        viewModelScope.launch { isUserNoShop() }
    }

}
