/*
 * Registers as a CC component named "order-ui" and turns each incoming action name into the launch
 * of one order screen. Parameters are read from the call with getParamItem and passed as extras to
 * the target activity through the component.bridge helpers. Only the last two actions call
 * sendResult, right after their launch.
 */
package order2

import androidx.core.os.bundleOf

import com.valvoza.merchant.ui.order.OrderActivity
import com.valvoza.merchant.ui.order.OrderDetailsActivity
import com.valvoza.merchant.ui.order.OrderShipmentActivity
import com.valvoza.merchant.ui.order.PurchaseOrderDetailActivity
import com.valvoza.merchant.ui.order.PurchaseOrderListActivity

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

import component.bridge.sendResult
import component.bridge.jump
import component.bridge.jumpWithExtras

class OrderRouter : IComponent {
    /**
     * cc.actionName selects the screen to start. Each branch forwards only the listed
     * keys, copied under the same names except "callId".
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "jumpOrderDetails" -> cc.jumpWithExtras(
                OrderDetailsActivity::class,
                bundleOf("order_id" to cc.getParamItem("order_id"))
            )
            "jumpOrderShipmentActivity" -> cc.jumpWithExtras(
                OrderShipmentActivity::class,
                bundleOf("express" to cc.getParamItem("express"))
            )
            "jumpPurchaseOrderDetail" -> cc.jumpWithExtras(
                PurchaseOrderDetailActivity::class,
                bundleOf(
                    "orderId" to cc.getParamItem("orderId"),
                    "callId" to cc.callId
                )
            )
            "jumpOrder" -> {
                // Unlike the other branches, this one passes its extras as vararg pairs instead of
                // a prebuilt Bundle.
                cc.jumpWithExtras(
                    OrderActivity::class,
                    "tabType" to cc.getParamItem("tabType"),
                    "orderState" to cc.getParamItem("orderState")
                )
                cc.sendResult()
            }

            "jumpPurchaseOrder" -> {
                // Opens the purchase order list with no extras.
                cc.jump(PurchaseOrderListActivity::class)
                cc.sendResult()
            }

        }
        // An unmatched action name runs no branch but still returns true.
        return true
    }

    /**
     * Changing this string changes the name callers must use to reach this component.
     */
    override fun getName(): String {
        return "order-ui"
    }

}
