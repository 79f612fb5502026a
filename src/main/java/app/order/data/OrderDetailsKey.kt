package app.order.data

import com.valvoza.merchant.ui.order.OrderDetailsActivity

/**
 * Int key from OrderDetailsActivity's class hash code, computed once per process.
 */
object OrderDetailsKey {
    val detailsKey = OrderDetailsActivity::class.java.hashCode()
}
