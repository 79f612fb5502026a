/*
 * Cancels an order from the purchase confirmation screen: it shows the loading state until the
 * view model answers, then shows a toast and posts the activity's event with the current
 * selection.
 */
package com.valvoza.merchant.ui.purchase

import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.toastText

class CancelOrderAction(
        private val orderId: String,
        private val activity: PurchaseServiceConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.stateViewLoading()
        activity.viewModel.cancel_order(orderId).observe(activity) { result ->
            activity.stateViewContent()
            result.map {
                "取消成功".toastText()
                EventPoster.post(activity, Event.create(PurchaseServiceConfirmActivity.eventType(), activity.selectedItems))
            }
        }
    }

}
