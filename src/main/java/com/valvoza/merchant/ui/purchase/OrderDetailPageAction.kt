/*
 * Opens the purchase order detail page for the given order id.
 */
package com.valvoza.merchant.ui.purchase

import com.valvoza.merchant.ui.order.OrderUIApi

class OrderDetailPageAction(private val orderId: String) : () -> Unit {

    override fun invoke() {
        OrderUIApi.jumpPurchaseOrderDetail(orderId)
    }

}
