/*
 * Gives callers one suspend function per shop-related POST endpoint. Each one builds a JSON
 * request body, sends it through a service created once by ServiceFactory and returns only the
 * response's payload. Six of the seven functions build their body with buildAuthBody. getShopInfo
 * alone assembles a JSONObject by hand and converts it with shopConcatToRequestBody. No state is
 * kept apart from the service instance, so calls can run in any order.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.net.ServiceFactory
import app.shop.net.appendAny
import app.shop.net.appendInt
import app.shop.net.buildAuthBody
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object ShopListApi {

    /**
     * Each method POSTs the given body to its path, and the suspend call resumes with the decoded
     * response object.
     */
    interface Api {

        /**
         * This path is shared with obtainSingleShopList. The two methods differ only in the
         * response type the reply is decoded into.
         */
        @POST("/app/sub/xe.subscript.get/1.0.0")
        suspend fun obtainShopList(@Body requestBody: RequestBody): ShopListResponse

        @POST("/app/sub/xe.subscript.get/1.0.0")
        suspend fun obtainSingleShopList(@Body requestBody: RequestBody): SingleShopListResponse

        @POST("/app/goods/xe.shop.info.get/1.0.0")
        suspend fun shopInfo(@Body requestBody: RequestBody): ShopMainInfoResponse

        @POST("/app/goods/xe.display.resources.get/1.0.0")
        suspend fun freeLessonList(@Body requestBody: RequestBody): ShopFreeListResponse

        @POST("/app/sub/xe.subscribe.check/1.0.0")
        suspend fun freeLessonHasSub(@Body requestBody: RequestBody): FreeLessonHasSubResponse

        @POST("/app/sub/xe.subscribe.store/1.0.0")
        suspend fun freeLessonSub(@Body requestBody: RequestBody): FreeLessonSubResponse

        @POST("/app/alive/xe.alive.detail.get/1.0.0")
        suspend fun freeGoodDetailLive(@Body requestBody: RequestBody): FreeLiveDetailResponse
    }

    /**
     * The service is built on first use, so ServerConfig.clientBaseUrl is read once, at the first
     * request. Later changes to that value are not picked up by this instance.
     */
    private val IMPL: Api by lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    suspend fun obtainShopList(page: Int, pageSize: Int): ShopListResponse.Data? {
        val body = buildAuthBody(
            "page" to page,
            "page_size" to pageSize,
            "app_id" to "",
        )
        return IMPL.obtainShopList(body).payload
    }

    /**
     * lastId defaults to 0 and is sent unchanged as last_id, next to page and page_size.
     */
    suspend fun obtainSingleShopList(
        shopId: String,
        page: Int,
        pageSize: Int,
        lastId: Int = 0,
    ): SingleShopListResponse.Data? {
        val body = buildAuthBody(
            "app_id" to shopId,
            "page" to page,
            "page_size" to pageSize,
            "last_id" to lastId,
        )
        return IMPL.obtainSingleShopList(body).payload
    }

    /**
     * The module flags domain, share and h5_custom, and data.alive_id, are fixed at 1 on every
     * call. Only app_id varies.
     */
    suspend fun getShopInfo(appId: String): ShopMainInfoResponse.Data? {
        val jsonObject = JSONObject()
            .appendAny("app_id", appId)
            .appendAny(
                "module",
                JSONObject().appendInt("domain", 1).appendInt("share", 1).appendInt("h5_custom", 1)
            )
            .appendAny("data", JSONObject().appendInt("alive_id", 1))
        val concatToRequestBody = jsonObject.shopConcatToRequestBody()
        return IMPL.shopInfo(concatToRequestBody).payload
    }

    /**
     * The return type is inferred from the payload property of ShopFreeListResponse.
     */
    suspend fun getFreeLessonList(appId: String, page: Int, pageSize: Int) =
        IMPL.freeLessonList(buildAuthBody("app_id" to appId, "page" to page, "page_size" to pageSize)).payload

    suspend fun freeLessonHasSub(shopId: String, resourceId: String): FreeLessonHasSubResponse.Data? {
        val body = buildAuthBody(
            "app_id" to shopId,
            "resource_id" to resourceId,
        )
        return IMPL.freeLessonHasSub(body).payload
    }

    /**
     * The payload is returned as Any?, so callers get no typed result and must cast it themselves.
     */
    suspend fun subFreeLesson(shopId: String, resourceId: String, resourceType: Int): Any? {
        val body = buildAuthBody(
            "app_id" to shopId,
            "resource_id" to resourceId,
            "resource_type" to resourceType,
        )
        return IMPL.freeLessonSub(body).payload
    }

    /**
     * shopId is sent twice: as the top-level app_id and again inside the nested pay_info object
     * built by jsonOf. goodsId and goodsType go into pay_info as resource_id and resource_type,
     * and type is sent as the string "2".
     */
    suspend fun getFreeLiveDetail(shopId: String, goodsId: String, goodsType: Int): FreeLiveDetailResponse.Data? {
        val res = IMPL.freeGoodDetailLive(
            buildAuthBody(
                "app_id" to shopId,
                "content_app_id" to "",
                "pay_info" to jsonOf(
                    "app_id" to shopId,
                    "content_app_id" to "",
                    "type" to "2",
                    "resource_id" to goodsId,
                    "resource_type" to goodsType,
                    "payment_type" to "",
                    "product_id" to ""
                )
            )
        )
        return res.payload
    }
}
