package com.valvoza.merchant.ui.order.presenter

import com.valvoza.merchant.sdk.core.service.order.OrderApi
import com.valvoza.merchant.sdk.core.service.order.OrderTypeResponse

/**
 * Fetches the order type data from OrderApi.
 * Returns a non-null Data even when the API result is null.
 */
internal suspend fun fetchOrderType(): OrderTypeResponse.Data =
    OrderApi.getOrderType()
        ?: OrderTypeResponse.Data("", null)
