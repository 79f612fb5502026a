/*
 * Opens the purchase order detail page, and the callback passed to the jump then posts the
 * activity's event with the current selection.
 */
package com.valvoza.merchant.ui.purchase

import app.ext2.Event
import app.ext2.EventPoster
import com.valvoza.merchant.ui.order.OrderUIApi

class PurchaseOrderDetailAction(
        private val orderId: String,
        private val activity: PurchaseServiceConfirmActivity
) : () -> Unit {

    override fun invoke() {
        OrderUIApi.jumpPurchaseOrderDetail(orderId) {
            EventPoster.post(activity, Event.create(PurchaseServiceConfirmActivity.eventType(), activity.selectedItems))
        }
    }

}
