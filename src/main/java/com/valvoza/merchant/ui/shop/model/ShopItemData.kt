/*
 * Gives ShopListResponse.Data the shorter name ShopItemData; both name one type.
 */
package com.valvoza.merchant.ui.shop.model

import com.valvoza.merchant.sdk.core.service.shop.ShopListResponse

typealias ShopItemData = ShopListResponse.Data
