/*
 * Fetches the shop list from ShopApi and keeps only the non-null shop names. It returns either the
 * names or the caught error in a Pair, so callers never need to catch.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.shop.ShopApi

class BusinessPresenter : BasePresenter() {

    suspend fun getShopList(): Pair<List<String>?, Throwable?> {
        return try {
            val data = ShopApi.getShopList()
            val list = arrayListOf<String>()
            data?.list?.forEach {
                it.shopName?.let { value ->
                    list.add(value)
                }
            }
            Pair(list, null)
        } catch (ex: Throwable) {
            Pair(null, ex)
        }
    }
}
