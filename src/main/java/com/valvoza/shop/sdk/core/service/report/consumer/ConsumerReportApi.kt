/*
 * Sends learning reports to the client server. Each call packs its arguments into a JSON object
 * with jsonOf, turns it into a request body with shopConcatToRequestBody and posts it through a
 * Retrofit interface. Every value is sent as a string, and the answer comes back unparsed as
 * BaseResponse<Any>.
 */
package com.valvoza.shop.sdk.core.service.report.consumer

import app.net.ServiceFactory
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

/** The learner's duration and progress reports. */
object ConsumerReportApi {
    interface Api {
        @POST("/app/learn/xe.learning.duration.report/1.0.0")
        suspend fun reportLearningDuration(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/learn/xe.learning.progress.report/1.0.0")
        suspend fun reportLearningProgress(@Body requestBody: RequestBody): BaseResponse<Any>
    }

    /**
     * Built lazily on the first report, against ServerConfig.clientBaseUrl.
     */
    private val api: Api by lazy { ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl) }

    suspend fun reportLearningDuration(
        appId: String, resourceId: String, resourceType: String, productId: String,
        duration: String, startTime: String, endTime: String, userId: String
    ): BaseResponse<Any> = api.reportLearningDuration(jsonOf(
        "app_id" to appId, "resource_id" to resourceId, "resource_type" to resourceType, "product_id" to productId,
        "duration" to duration, "start_time" to startTime, "end_time" to endTime, "user_id" to userId
    ).shopConcatToRequestBody())

    /**
     * Unlike the duration report, this sends content_app_id instead of user_id, and progress goes
     * under the key learn_progress.
     */
    suspend fun reportLearningProgress(
        appId: String, resourceId: String, resourceType: String, productId: String,
        duration: String, progress: String, isFirst: String, contentAppId: String
    ): BaseResponse<Any> = api.reportLearningProgress(jsonOf(
        "app_id" to appId, "resource_id" to resourceId, "resource_type" to resourceType, "product_id" to productId,
        "duration" to duration, "learn_progress" to progress, "is_first" to isFirst, "content_app_id" to contentAppId
    ).shopConcatToRequestBody())
}
