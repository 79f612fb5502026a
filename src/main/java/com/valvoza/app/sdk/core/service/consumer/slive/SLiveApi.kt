/*
 * Wraps four POST endpoints for live rooms in suspend functions. Each function builds an
 * authenticated JSON body and returns only the useful inner part of the response. One Retrofit
 * service is created on first use and shared by every call. Each method sends app_id and
 * content_app_id at the top level, adds its own payload under data, pay_info or buz_data, and
 * returns null when the response carries no data.
 */
package com.valvoza.app.sdk.core.service.consumer.slive

import app.net.ServiceFactory
import app.shop.net.buildAuthBody
import app.shop.net.jsonOf
import com.valvoza.app.sdk.core.service.consumer.slive.model.SLiveDetailsResponse
import com.valvoza.app.sdk.core.service.consumer.slive.model.SLivePasswordResponse
import com.valvoza.app.sdk.core.service.consumer.slive.model.SLiveRoomResponse
import com.valvoza.app.sdk.core.service.consumer.slive.model.SLiveStatusResponse
import com.valvoza.base.tools.json.jsonArrayOf
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

class SLiveApi {

    /**
     * Paths are joined to ServerConfig.clientBaseUrl, and the response JSON is parsed straight
     * into each response model.
     */
    interface Api {
        @POST("/app/alive/xe.alive.password.check/1.0.0")
        suspend fun checkPassword(@Body requestBody: RequestBody): SLivePasswordResponse

        @POST("/app/alive/xe.alive.detail.get/1.0.0")
        suspend fun getLiveDetails(@Body requestBody: RequestBody): SLiveDetailsResponse

        @POST("/app/alive/xe.alive.room.get/1.0.0")
        suspend fun getLiveRoom(@Body requestBody: RequestBody): SLiveRoomResponse

        @POST("/app/alive/xe.alive.status.get/1.0.0")
        suspend fun getLiveStatus(@Body requestBody: RequestBody): SLiveStatusResponse
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * service, and clientBaseUrl is read on the first request rather than at construction.
     */
    private val apiLazy = lazy {
        ServiceFactory.create(
            Api::class.java,
            ServerConfig.clientBaseUrl
        )
    }

    private fun getApi(): Api {
        return apiLazy.value
    }

    /**
     * 检查密码
     */
    suspend fun checkPassword(
        appId: String,
        resourceId: String,
        contentAppId: String,
        password: String,
    ): SLivePasswordResponse.Data? {
        // The app ids appear both at the top level and inside the nested data object, with
        // resourceId sent as alive_id.
        val body = buildAuthBody(
            "app_id" to appId,
            "content_app_id" to contentAppId,
            "data" to jsonOf(
                "app_id" to appId,
                "content_app_id" to contentAppId,
                "resource_password" to password,
                "alive_id" to resourceId
            )
        )
        return getApi().checkPassword(body).data
    }

    /**
     * 获取直播详情
     */
    suspend fun getLiveDetails(
        appId: String,
        resourceId: String,
        contentAppId: String,
    ): SLiveDetailsResponse.Data? {
        // Only resourceId varies here: type is fixed to "2", resource_type to 4, and payment_type
        // and product_id are sent as empty strings.
        val body = buildAuthBody(
            "app_id" to appId,
            "content_app_id" to contentAppId,
            "pay_info" to jsonOf(
                "app_id" to appId,
                "content_app_id" to contentAppId,
                "type" to "2",
                "resource_id" to resourceId,
                "resource_type" to 4,
                "payment_type" to "",
                "product_id" to ""
            )
        )
        // Two levels of data are unwrapped, and a null at either level yields null.
        return getApi().getLiveDetails(body).data?.data
    }

    /**
     * 获取直播间信息
     */
    suspend fun getLiveRoom(
        appId: String,
        resourcesId: String,
        contentAppId: String,
    ): SLiveRoomResponse.PageData? {
        // app_user_type is always sent as 0.
        val body = buildAuthBody(
            "app_id" to appId,
            "content_app_id" to contentAppId,
            "buz_data" to jsonOf(
                "alive_id" to resourcesId,
                "app_user_type" to 0
            )
        )
        return getApi().getLiveRoom(body).data?.pageData
    }

    /**
     * 获取直播房间状态
     */
    suspend fun getLiveStatus(
        appId: String,
        resourcesId: String,
        contentAppId: String,
    ): SLiveStatusResponse.Data? {
        val body = buildAuthBody(
            "app_id" to appId,
            "content_app_id" to contentAppId,
            "buz_data" to jsonArrayOf(
                jsonOf(
                    "app_id" to appId,
                    "content_app_id" to contentAppId,
                    "alive_id" to resourcesId,
                )
            )
        )
        // Only the first entry of the returned list is used, so an empty or missing list gives
        // null.
        return getApi().getLiveStatus(body).data?.firstOrNull()
    }
}
