package com.valvoza.app.sdk.core.service.consumer.goods

import teacher.live.portrait.service.core.net.ServerConfig
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsProfitResponse
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class GoodsApi {

    /**
     * Built on first use and reused by every call on this instance.
     */
    private val api by lazy {
        ServiceFactory.create(
            Api::class.java,
            ServerConfig.clientBaseUrl
        )
    }

    suspend fun checkGoodsProfit(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ) = runCatching {
        api.goodsAvailable(
            jsonOf(
                "app_id" to appId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "resource_id" to resourceId,
                    "resource_type" to resourceType,
                    "agent_type" to "14",
                ),
            ).shopConcatToRequestBody()
        ).data?.is_available ?: false
    }.getOrElse {
        // Any failure, including a network or parse error and coroutine cancellation, is reported
        // as unavailable instead of being thrown.
        false
    }

    suspend fun checkGoodsProfit101(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ) = runCatching {
        // Sends the same payload as checkGoodsProfit to the 1.0.1 endpoint, with the same
        // false-on-failure rule.
        api.goodsAvailable101(
            jsonOf(
                "app_id" to appId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "resource_id" to resourceId,
                    "resource_type" to resourceType,
                    "agent_type" to "14",
                ),
            ).shopConcatToRequestBody()
        ).data?.is_available ?: false
    }.getOrElse {
        false
    }

    suspend fun checkGoodsDownloadPermission(
        appId: String,
        resourceId: String,
        resourceType: Int
    ) {
        // Not wrapped in runCatching, so request and parse failures reach the caller. The response
        // body is discarded, so only whether this call throws matters.
        api.goodsDownloadPermission(
            jsonOf(
                "app_id" to appId,
                "data" to jsonOf(
                    "resource_id" to resourceId,
                    "resource_type" to resourceType,
                ),
            ).shopConcatToRequestBody()
        )
    }


    /**
     * The resource id and type are sent as goods_id and goods_type, unlike the availability
     * checks. Failures propagate to the caller.
     */
    suspend fun getGoodsDetail(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ): GoodsDetailResponse? = api.getGoodsDetail(
        jsonOf(
            "app_id" to appId,
            "content_app_id" to contentAppId,
            "data" to jsonOf(
                "goods_id" to resourceId,
                "goods_type" to resourceType,
            ),
        ).shopConcatToRequestBody()
    )

    interface Api {
        @POST("/app/goods/xe.goods.available/1.1.0")
        suspend fun goodsAvailable(@Body requestBody: RequestBody): GoodsProfitResponse

        @POST("/app/goods/xe.goods.available/1.0.1")
        suspend fun goodsAvailable101(@Body requestBody: RequestBody): GoodsProfitResponse

        @POST("/app/goods/xe.goods.download.permission/1.0.0")
        suspend fun goodsDownloadPermission(@Body requestBody: RequestBody): BaseResponse<Any?>

        @POST("/app/goods/xe.goods.detail.get/1.0.0")
        suspend fun getGoodsDetail(@Body requestBody: RequestBody): GoodsDetailResponse
    }
}
