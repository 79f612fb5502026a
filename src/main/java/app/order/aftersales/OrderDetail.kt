/*
 * Order detail response; its Payload declares no fields, so holds no parsed values.
 */
package app.order.aftersales

import app.shop.net.ApiResponse

/**
 *订单详情
 */
class OrderDetail : ApiResponse<OrderDetail.Payload>() {
    class Payload {


    }
}
