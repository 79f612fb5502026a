/*
 * Suspends and returns the PurchaseApi.getCoupons result as it is.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi

suspend fun loadShopInfoDisCountCoupon(): Any? = PurchaseApi.getCoupons()
