package com.valvoza.merchant.sdk.core.service.order

import app.net.ServiceFactory
import app.order.aftersales.AfterSalesConfig
import app.order.aftersales.OrderListResult
import app.shop.net.buildCommonQueryMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

object OrderApi {

    interface Api {
        @GET("/shop/v1/order/list")
        suspend fun getOrderList(@QueryMap params: Map<String, String>): OrderListResult

        @GET("/shop/v1/order/detail")
        suspend fun getOrderDetail(@QueryMap params: Map<String, String>): OrderDetailResult

        @GET("/shop/v1/order/menu")
        suspend fun getOrderMenu(@QueryMap params: Map<String, String>): AfterSalesConfig
    }

    private val api: Api by lazy {
        ServiceFactory.create(Api::class.java)
    }

    suspend fun getOrderList(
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
    ): OrderListResult.OrderListData? {
        val params = buildCommonQueryMap(
            "status" to status,
            "page_index" to page,
            "page_size" to limit,
            "user_id" to uid,
            "created_at" to purchase,
            "order_view_state" to order_view_state,
            "order_state_type" to order_state_type
        )
        return api.getOrderList(params).data
    }

    suspend fun getOrderDetail(orderId: String): OrderDetailResult.OrderDetailData? {
        return api.getOrderDetail(buildCommonQueryMap("order_id" to orderId)).data
    }

    suspend fun getOrderMenu(): AfterSalesConfig.Data? {
        return api.getOrderMenu(buildCommonQueryMap()).data
    }
}
