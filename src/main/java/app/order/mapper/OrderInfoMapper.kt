/*
 * Turns one order-list entry into an OrderInfo, mapping its sub-orders to items with the same
 * duration-label rules as the detail mapper's tracks.
 */
package app.order.mapper

import order.OrderListResponse
import app.order.data.OrderInfo

class OrderInfoMapper {
    fun map(source: OrderListResponse.Data.Order) = OrderInfo().apply {
        // Throws NullPointerException when orderId is absent, so callers must pass orders that
        // have one.
        orderId = source.orderId!!
        orderName = source.createdAt ?: ""
        count = source.orderState ?: 0
        total = source.price ?: 0
        items = source.subOrder?.map {
            OrderInfo.OrderItem().apply {
                title = it.imgUrl ?: ""
                description = it.name ?: ""
                amount = it.price ?: 0
                label = if ("day" == it.duration_unit) {
                    "${it.package_duration}天"
                } else {
                    "${it.months}个月"
                }
                // Stays null when packageId is null instead of becoming the text "null".
                remark = it.packageId?.toString()
            }
        } ?: emptyList()
    }
}
