/*
 * Builds nested JSON request bodies for two shop endpoints and posts them through a Retrofit
 * interface created once, on first use. profitCheck reduces the availability reply to a Boolean,
 * while shopInfo and shopInfoAlive share one shop-info endpoint and differ only in module flags
 * and alive_id.
 */
package com.valvoza.shop.sdk.core.service.profit

import app.net.ServiceFactory
import app.shop.net.appendAny
import app.shop.net.appendInt
import app.shop.response.ShopAvailableResponse
import app.shop.response.ShopInfoResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object ProfitCheckApi {
    /**
     * Built on the first getIMPL call rather than at object init; Kotlin's default lazy is
     * synchronized, so concurrent first calls still create one Api.
     */
    private val implDelegate = lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    suspend fun profitCheck(
        appId: String,
        contentAppId: String,
        resourceId: String,
        resourceType: Int
    ): Boolean {
        val jsonObject = JSONObject()
            .appendAny("app_id", appId)
            .appendAny("content_app_id", contentAppId)
            .appendAny(
                "data",
                JSONObject()
                    .appendAny("resource_id", resourceId)
                    .appendInt("resource_type", resourceType)
                    .appendInt("agent_type", 14)
            )
        // A null payload or a null available both compare unequal to true, so the result is false
        // rather than an exception.
        return getIMPL().check(
            jsonObject.shopConcatToRequestBody()
        ).payload?.available == true
    }

    /**
     * Unlike shopInfoAlive, this omits the alive module flag and always sends alive_id 1.
     */
    suspend fun shopInfo(appId: String): ShopInfoResponse.Data? {
        val jsonObject = JSONObject()
            .appendAny("app_id", appId)
            .appendAny(
                "module",
                JSONObject()
                    .appendInt("domain", 1)
                    .appendInt("share", 1)
            )
            .appendAny(
                "data",
                JSONObject()
                    .appendInt("alive_id", 1)
            )
        return getIMPL().getShopInfo(
            jsonObject.shopConcatToRequestBody()
        ).payload
    }

    /**
     * resourceId becomes alive_id, so resourceId 7 sends data {alive_id: 7}.
     */
    suspend fun shopInfoAlive(appId: String, resourceId: Int): ShopInfoResponse.Data? {
        val jsonObject = JSONObject()
            .appendAny("app_id", appId)
            .appendAny(
                "module",
                JSONObject()
                    .appendInt("domain", 1)
                    .appendInt("share", 1)
                    .appendInt("alive", 1)
            )
            .appendAny(
                "data",
                JSONObject()
                    .appendInt("alive_id", resourceId)
            )
        return getIMPL().getShopInfo(
            jsonObject.shopConcatToRequestBody()
        ).payload
    }


    private fun getIMPL() = implDelegate.value

    /**
     * The paths start with a slash, so Retrofit resolves them against the host of clientBaseUrl
     * and drops any path that base URL carries.
     */
    interface Api {
        @POST("/app/goods/xe.goods.available/1.0.0")
        suspend fun check(@Body requestBody: RequestBody): ShopAvailableResponse

        @POST("/app/goods/xe.shop.info.get/1.0.0")
        suspend fun getShopInfo(@Body requestBody: RequestBody): ShopInfoResponse
    }
}
