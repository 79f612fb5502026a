/*
 * Hands each order-screen request to callWithCallback, naming the "order-ui" component, an action
 * constant and a parameter map. The detail and shipment methods also take an optional callback
 * that receives the "OrderStatus" data item, but only when the result reports success.
 */
package com.valvoza.merchant.ui.order

import component.bridge.callWithCallback

/**
 * @Description 订单端公开api
 */
object OrderUIApi {

    // 产品id
    const val COMPONENT_NAME = "order-ui"

    const val JUMP_ORDER_SHIPMENT = "jumpOrderShipmentActivity"

    const val JUMP_PURCHASE_ORDER = "jumpPurchaseOrder"

    /** 备货单详情 key */
    const val PARAM_ORDER_ID = "orderId"
    /**
     * Action for purchase-order details, which pairs with the PARAM_ORDER_ID key above.
     */
    const val JUMP_PURCHASE_ORDER_DETAIL = "jumpPurchaseOrderDetail"

    // key
    const val PARAM_TABTYPE = "tabType"
    const val JUMP_ORDER = "jumpOrder"

    const val PARAM_ORDERSTATE = "orderState"

    const val JUMP_ORDER_DETAIL = "jumpOrderDetails"

    /** 跳转订单列表
     * @param tabType:订单状态 */
    fun jumpOrder(tabType: Int, orderState: String) {
        // No callback is passed, so this navigation reports nothing back to the caller.
        callWithCallback(
            COMPONENT_NAME, JUMP_ORDER,
            mapOf(PARAM_TABTYPE to tabType, PARAM_ORDERSTATE to orderState)
        )
    }

    /** 打开订单详情页面
     * @param orderId 订单ID
     */
    fun jumpOrderDetailsActivity(
        orderId: String,
        call: ((String) -> Unit)? = null
    ) {
        // This action uses the literal key "order_id", not PARAM_ORDER_ID's "orderId", so the
        // receiver must read that exact spelling.
        callWithCallback(
            COMPONENT_NAME,
            JUMP_ORDER_DETAIL,
            mapOf("order_id" to orderId)
        ) { _, result ->
            if (result.isSuccess) {
                // A failed result or a null call leaves the caller unnotified.
                call?.invoke(result.getDataItem("OrderStatus"))
            }
        }
    }

    /** 打开物流填写
     * @param mode:选中的快递
     */
    fun jumpOrderShipmentActivity(
        mode: ShipmentItem,
        call: ((String) -> Unit)? = null
    ) {
        // The ShipmentItem object itself goes into the map under "express", rather than an id.
        callWithCallback(
            COMPONENT_NAME,
            JUMP_ORDER_SHIPMENT,
            mapOf("express" to mode)
        ) { _, result ->
            if (result.isSuccess) {
                call?.invoke(result.getDataItem("OrderStatus"))
            }
        }
    }

    /** 跳转备货单列表*/
    fun jumpPurchaseOrder() {
        // No parameter map is given for this action.
        callWithCallback(COMPONENT_NAME, JUMP_PURCHASE_ORDER)
    }

    /** 备货单详情*/
    fun jumpPurchaseOrderDetail(
        orderId: String,
        call: ((String) -> Unit)? = null
    ) {
        callWithCallback(
            COMPONENT_NAME,
            JUMP_PURCHASE_ORDER_DETAIL,
            mapOf(PARAM_ORDER_ID to orderId)
        ) { _, result ->
            if (result.isSuccess) {
                call?.invoke(result.getDataItem("OrderStatus"))
            }
        }
    }
}
