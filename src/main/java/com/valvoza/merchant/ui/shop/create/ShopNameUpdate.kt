/*
 * Forwards a shop name update to the shop API and returns its result.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.merchant.sdk.core.service.shop.ShopApi

internal suspend fun shopNameUpdate(name: String) = ShopApi.shopNameUpdate(name)
