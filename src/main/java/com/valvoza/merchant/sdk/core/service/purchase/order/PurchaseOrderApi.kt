/*
 * Wraps three purchase-order server calls in suspend functions. Each one builds a POST body from
 * its arguments with buildCommonBody and sends it through the Retrofit Api, which ServiceFactory
 * creates on first use. The constants name order state and discount type codes, but the shown code
 * never reads them.
 */
package com.valvoza.merchant.sdk.core.service.purchase.order

import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.buildCommonBody
import app.shop.billing.order.OrderDetail as PurchaseOrderDetailResponse
import order.OrderListResponse as PurchaseOrderListResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object PurchaseOrderApi {

    // 待支付
    const val ORDER_STATE_TO_BE_PAID = 5

    // 已完成
    const val ORDER_STATE_COMPLETED = 3

    // 已取消
    const val ORDER_STATE_CANCELED = 1

    // 核验中
    const val ORDER_STATE_CHECKING = 2

    // 失败
    const val ORDER_STATE_FAILED = 4

    const val DISCOUNT_TYPE_VALVOZA_POINT = 0
    const val DISCOUNT_TYPE_COMPOSITE = 1
    const val DISCOUNT_TYPE_COUPON = 2
    const val DISCOUNT_TYPE_OTHER = 3
    const val DISCOUNT_TYPE_PRICE_BREAK = 4
    const val DISCOUNT_TYPE_VALVOZA_COIN = 5

    /**
     * 获取订单详情
     */
    suspend fun getPurchaseOrderDetail(
        orderId: String,
    ): PurchaseOrderDetailResponse {
        // order_id is the only key in the body. Errors thrown by the call reach the caller
        // unchanged.
        return getApi().getPurchaseOrderDetail(
            buildCommonBody(
                "order_id" to orderId,
            )
        )
    }

    /**
     * 获取订单列表
     */
    suspend fun getPurchaseOrderList(
        page: Int,
        pageSize: Int
    ): PurchaseOrderListResponse {
        // The page argument is sent under the key page_index.
        return getApi().getPurchaseOrderList(
            buildCommonBody(
                "page_index" to page,
                "page_size" to pageSize
            )
        )
    }

    /**
     * 取消待支付订单
     */
    suspend fun cancelPurchaseOrder(
        orderId: String
    ): BaseResponse<Any> {
        // Data is typed Any, so callers get no typed payload from a cancel.
        return getApi().cancelPurchaseOrder(
            buildCommonBody("order_id" to orderId)
        )
    }

    interface Api {

        /**
         * 获取订单详情
         */
        @POST("/shop/v1/server_buy/order_detail")
        suspend fun getPurchaseOrderDetail(@Body requestBody: RequestBody): PurchaseOrderDetailResponse

        /**
         * 获取订单列表
         */
        @POST("/shop/v1/server_buy/order_list")
        suspend fun getPurchaseOrderList(@Body requestBody: RequestBody): PurchaseOrderListResponse

        /**
         * 取消待支付订单
         */
        @POST("/shop/v1/server_buy/order_cancel")
        suspend fun cancelPurchaseOrder(@Body requestBody: RequestBody): BaseResponse<Any>
    }

    /**
     * lazy waits until the first call to create the service. Its default synchronized mode gives
     * concurrent first callers one shared instance.
     */
    private val apiDelegate = lazy {
        ServiceFactory.create(Api::class.java)
    }

    private fun getApi(): Api {
        // Delegating this local to apiDelegate reads its value, and that read triggers creation on
        // the first call.
        val api by apiDelegate
        return api
    }
}
