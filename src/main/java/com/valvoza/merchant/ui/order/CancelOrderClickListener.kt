/*
 * A tap opens a confirmation dialog, and only confirming calls the activity's cancelOrder with the
 * order's title.
 */
package com.valvoza.merchant.ui.order

import android.view.View
import app.ext2.contextString
import app.order.data.LogisticsResponse
import com.valvoza.merchant.core.ext.showDialog

/**
 * Implements (View)->Unit, so an instance can be passed directly where a click lambda is expected.
 */
class CancelOrderClickListener(private val activity: PurchaseOrderDetailActivity,private val order:LogisticsResponse):(View)->Unit {
    override fun invoke(it: View) {
        showCancelConfirmDialog(it)
    }

    fun showCancelConfirmDialog(it: View) {
        activity.showDialog(
            content = activity.contextString(R.string.ord_cancel_paid_purchase_order_to_be_paid),
            confirm = {
                activity.cancelOrder(order.title)
            }
        )
    }

}
