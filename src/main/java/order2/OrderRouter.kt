package order2

import androidx.core.os.bundleOf

import com.valvoza.merchant.ui.order.OrderActivity
import com.valvoza.merchant.ui.order.OrderDetailsActivity
import com.valvoza.merchant.ui.order.OrderShipmentActivity
import com.valvoza.merchant.ui.order.PurchaseOrderDetailActivity
import com.valvoza.merchant.ui.order.PurchaseOrderListActivity

import i.f.b.a.a.c
import i.f.b.a.a.l_2

import app.mediator.sendResult
import app.mediator.startActivity
import app.mediator.startActivityWithBundle
import app.mediator.startActivityWithExtras

class OrderRouter : l_2 {
    /**
     * The string from cc.w() selects the screen to start. Each branch forwards only the listed
     * keys, copied under the same names except "callId".
     */
    override fun a(cc: c): Boolean {
        when (cc.w()) {
            "jumpOrderDetails" -> cc.startActivityWithBundle(
                OrderDetailsActivity::class,
                bundleOf("order_id" to cc.D("order_id"))
            )
            "jumpOrderShipmentActivity" -> cc.startActivityWithBundle(
                OrderShipmentActivity::class,
                bundleOf("express" to cc.D("express"))
            )
            "jumpPurchaseOrderDetail" -> cc.startActivityWithBundle(
                PurchaseOrderDetailActivity::class,
                bundleOf(
                    "orderId" to cc.D("orderId"),
                    "callId" to cc.y()
                )
            )
            "jumpOrder" -> {
                cc.startActivityWithExtras(
                    OrderActivity::class,
                    "tabType" to cc.D("tabType"),
                    "orderState" to cc.D("orderState")
                )
                // Only "jumpOrder" and "jumpPurchaseOrder" call sendResult here, after starting
                // the activity.
                cc.sendResult()
            }

            "jumpPurchaseOrder" -> {
                cc.startActivity(PurchaseOrderListActivity::class)
                cc.sendResult()
            }

        }
        // Returns true for every input, including names that match no branch and start nothing.
        return true
    }

    override fun getName(): String {
        return "order-ui"
    }

}
