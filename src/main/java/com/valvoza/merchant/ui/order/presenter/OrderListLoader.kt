/*
 * Requests one page of orders from OrderApi, passing every filter argument through unchanged and
 * in the same order, and converts each returned order into an OrderItem. The mapping stores API
 * fields under differently named properties; for example, the order state goes into pageNo and the
 * image URL into endTime.
 */
package com.valvoza.merchant.ui.order.presenter

import com.valvoza.merchant.sdk.core.service.order.OrderApi
import com.valvoza.merchant.ui.order.model.OrderItem

/**
 * Fetches a paginated order list and maps every returned order
 * to an [OrderItem].
 */
internal suspend fun fetchOrderList(
    status: Int,
    page: Int,
    limit: Int,
    uid: String,
    thumb: String,
    username: String,
    app_id: String,
    wx_app_id: String,
    purchase: String,
    order_view_state: String,
    order_state_type: String
): ArrayList<OrderItem> {
    val list: ArrayList<OrderItem> = arrayListOf()
    val orderListData =
        OrderApi.getOrderList(
            status,
            page,
            limit,
            uid,
            thumb,
            username,
            app_id,
            wx_app_id,
            purchase,
            order_view_state,
            order_state_type
        )
    // A null response or a null order list yields an empty list rather than an error.
    if (orderListData != null) {
        val orderList = orderListData.orderList
        if (orderList != null) {
            for (order in orderList) {
                list.add(OrderItem().apply {
                    ticket = order.appId
                    orderNo = order.orderId
                    // Only username and wxAvatar get an empty-string fallback; the other fields
                    // are assigned exactly as returned.
                    source = order.username ?: ""
                    keyword = order.orderStateType
                    startTime = order.createdAt
                    pageNo = order.orderState
                    endTime = order.imgUrl
                    channel = order.purchaseName
                    pageSize = order.count
                    threshold = order.price
                    region = order.wxAvatar ?: ""
                    sign = order.resourceTypeName
                })
            }
        }
    }
    return list
}
