/*
 * Reports whether the shop is new and, only in that case, its current category.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import kotlin.Pair

// 返回类型：Pair<Boolean, String>
suspend fun loadShopcategoryType(): Pair<Boolean, String> {
    var isNewShop = false
    var currentShopCategory = ""
    // A shop that is not new gives (false, "") with no category call, and a null category stays
    // empty.
    if (ShopApi.isNewShop()) {
        isNewShop = true
        val result = ShopApi.getCurrentShopCategory()
        if (result != null) {
            currentShopCategory = result
        }
    }
    return Pair(isNewShop, currentShopCategory)
}
