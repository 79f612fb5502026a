/*
 * Wraps the shop's goods endpoints in suspend functions. Each builds a JSON body with app_id at
 * the top level and the call's own fields nested under "data", converts it with
 * shopConcatToRequestBody, posts it through a lazily created Retrofit service, and unwraps the
 * reply. The two availability checks turn any failure into false. The detail, ban, download and
 * camp calls let exceptions reach the caller. The private builders goodsDetailBody and campJson
 * keep the body layout identical across the calls that share them.
 */
package com.valvoza.app.sdk.core.service.consumer.goods

import teacher.live.portrait.service.core.net.ServerConfig
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse2
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsProfitResponse
import com.valvoza.app.sdk.core.service.consumer.goods.model.ResourceBanInfo
import com.valvoza.app.sdk.core.service.consumer.goods.model.TrainingCampProConfigResponse
import com.valvoza.app.sdk.core.service.consumer.goods.model.TrainingCampProDirectoryListResp
import com.valvoza.app.sdk.core.service.consumer.goods.model.TrainingCampProSortNumShowMode
import com.valvoza.app.sdk.core.service.consumer.goods.model.TrainingCampProSubCourseInfoItem
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class GoodsApi {

    /**
     * The service is created on first use from ServerConfig.clientBaseUrl, so each GoodsApi
     * instance reads the base URL once and keeps it for every later call.
     */
    private val api by lazy {
        ServiceFactory.create(
            Api::class.java,
            ServerConfig.clientBaseUrl
        )
    }

    /**
     * Returns true only when the 1.1.0 availability call succeeds and data.is_available is true.
     * Null data, a null flag or any thrown exception all give false.
     */
    suspend fun checkGoodsProfit(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ) = runCatching {
        // agent_type is always sent as the string "14". contentAppId may be null and is handed to
        // jsonOf unchanged.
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
        // Failure and a real "not available" answer both come back as false, so callers cannot
        // tell them apart.
        false
    }

    /**
     * Same body and same false fallback as checkGoodsProfit, but posted to version 1.0.1 of the
     * availability endpoint.
     */
    suspend fun checkGoodsProfit101(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ) = runCatching {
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

    /**
     * Sends no content_app_id and discards the response. The only outcome a caller sees is whether
     * the call throws.
     */
    suspend fun checkGoodsDownloadPermission(
        appId: String,
        resourceId: String,
        resourceType: Int
    ) {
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
     * Returns the response object as parsed, with no runCatching, so network and parse errors
     * propagate.
     */
    suspend fun getGoodsDetail(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ): GoodsDetailResponse? = api.getGoodsDetail(goodsDetailBody(appId, contentAppId, resourceId, resourceType))

    /** The detail the audio page plays from (the resource with its audio, the shop, the share card, the parents); same request as getGoodsDetail. */
    suspend fun getGoodsDetail2(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ): GoodsDetailResponse2? = api.getGoodsDetail2(goodsDetailBody(appId, contentAppId, resourceId, resourceType))

    /**
     * resourceId and resourceType are sent as goods_id and goods_type, not as resource_id and
     * resource_type as in the availability checks.
     */
    private fun goodsDetailBody(appId: String, contentAppId: String?, resourceId: String, resourceType: Int) =
        jsonOf(
            "app_id" to appId,
            "content_app_id" to contentAppId,
            "data" to jsonOf(
                "goods_id" to resourceId,
                "goods_type" to resourceType,
            ),
        ).shopConcatToRequestBody()

    /** Whether a resource is banned or off the shelf; null when the server answers no data. */
    suspend fun getResourceBanInfo(appId: String, resourceId: String): ResourceBanInfo? =
        api.getResourceBanInfo(jsonOf("app_id" to appId, "data" to jsonOf("resource_id" to resourceId)).shopConcatToRequestBody()).data

    /** The training camp's settings (its unlock mode). Failures propagate. */
    suspend fun getTrainingCampProConfig(appId: String, courseId: String, userId: String) =
        api.trainingCampProConfig(campJson(appId, courseId, userId)).data

    /** Whether the camp's directory shows sort numbers: catalog_num_mode "1". */
    suspend fun isShowTrainingCampProSortNum(appId: String, courseId: String, userId: String) =
        api.trainingCampProSortNum(campJson(appId, courseId, userId)).data?.let { it.catalog_num_mode == "1" }

    /**
     * sub_course_id is added to data beside course_id and user_id. Returns the reply's data, which
     * may be null; failures propagate.
     */
    suspend fun getTrainingCampProSubCourseInfo(appId: String, courseId: String, userId: String, subCourseId: String) =
        api.trainingCampProSubCourseInfo(campJson(appId, courseId, userId, "sub_course_id" to subCourseId)).data

    /** One directory page: by page number, or (page null) the page holding resourceId. */
    suspend fun getTrainingCampProDirectoryList(
        appId: String,
        courseId: String,
        subCourseId: String?,
        page: Int?,
        resourceId: String?,
        needLearnProgress: Boolean,
        userId: String,
    ) = api.trainingCampProDirectoryList(
        campJson(
            appId, courseId, userId,
            "sub_course_id" to subCourseId,
            "page" to page,
            "resource_id" to resourceId,
            "need_learn_progress" to needLearnProgress,
        )
    ).data

    /**
     * Extra pairs are spread into data after course_id and user_id. For example, campJson("a",
     * "c", "u", "page" to 2) gives app_id "a" and data {course_id "c", user_id "u", page 2}. Null
     * values, such as a null page, are passed to jsonOf as is.
     */
    private fun campJson(appId: String, courseId: String, userId: String, vararg data: Pair<String, Any?>) =
        jsonOf(
            "app_id" to appId,
            "data" to jsonOf("course_id" to courseId, "user_id" to userId, *data),
        ).shopConcatToRequestBody()

    /**
     * Each path begins with "/", so Retrofit resolves it against the host root of the base URL,
     * not against any path the base URL carries.
     */
    interface Api {
        // Wrapped in BaseResponse; getTrainingCampProConfig returns only its data.
        @POST("/app/goods/xe.camp.pro.config.get/1.0.0")
        suspend fun trainingCampProConfig(@Body requestBody: RequestBody): BaseResponse<TrainingCampProConfigResponse?>

        @POST("/app/goods/xe.camp.pro.sort.num.mode/1.0.0")
        suspend fun trainingCampProSortNum(@Body requestBody: RequestBody): BaseResponse<TrainingCampProSortNumShowMode?>

        @POST("/app/goods/xe.camp.pro.sub.course.get/1.0.0")
        suspend fun trainingCampProSubCourseInfo(@Body requestBody: RequestBody): BaseResponse<TrainingCampProSubCourseInfoItem?>

        @POST("/app/goods/xe.camp.pro.directory.list/1.0.0")
        suspend fun trainingCampProDirectoryList(@Body requestBody: RequestBody): BaseResponse<TrainingCampProDirectoryListResp?>

        // Version 1.1.0; goodsAvailable101 posts the same body to version 1.0.1.
        @POST("/app/goods/xe.goods.available/1.1.0")
        suspend fun goodsAvailable(@Body requestBody: RequestBody): GoodsProfitResponse

        @POST("/app/goods/xe.goods.available/1.0.1")
        suspend fun goodsAvailable101(@Body requestBody: RequestBody): GoodsProfitResponse

        // Typed as BaseResponse<Any?> because the wrapper never reads the reply.
        @POST("/app/goods/xe.goods.download.permission/1.0.0")
        suspend fun goodsDownloadPermission(@Body requestBody: RequestBody): BaseResponse<Any?>

        // Returns GoodsDetailResponse directly, not a BaseResponse envelope.
        @POST("/app/goods/xe.goods.detail.get/1.0.0")
        suspend fun getGoodsDetail(@Body requestBody: RequestBody): GoodsDetailResponse

        @POST("/app/goods/xe.resource.ban.info.get/1.0.0")
        suspend fun getResourceBanInfo(@Body requestBody: RequestBody): BaseResponse<ResourceBanInfo?>

        // Receives the same body as getGoodsDetail but hits version 2.0.0 and parses into
        // GoodsDetailResponse2.
        @POST("/app/goods/xe.goods.detail.get/2.0.0")
        suspend fun getGoodsDetail2(@Body requestBody: RequestBody): GoodsDetailResponse2
    }
}
