/*
 * Fetches course-material data by sending JSON POST bodies to two endpoints through a
 * Retrofit-style service bound to the app base URL. Each public method packs its arguments into
 * named JSON params, wraps them in a request body and suspends until the matching typed response
 * arrives. The service is built on first use, so whichever method is called first triggers its
 * creation.
 */
package com.valvoza.app.sdk.core.service.consumer.coursedata

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.coursedata.model.BatchCourseDataStateResponse
import com.valvoza.app.sdk.core.service.consumer.coursedata.model.CourseRelateDataResponse
import com.valvoza.base.net.ApiFactory
import app.json.toJson
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class CourseDataApi {

    /**
     * resourceList is converted with toJson before it goes into the params, so resource_ids
     * carries that converted value and not the list itself.
     */
    suspend fun fetchBatchCourseDataState(appId: String, resourceList: List<String>): BatchCourseDataStateResponse {
        return api.getBatchCourseDataState(
            RequestBodyFactory.create(
                JsonParams.build(
                    "app_id" to appId,
                    "resource_ids" to resourceList.toJson()
                )
            )
        )
    }

    suspend fun fetchCourseRelateData(
        appId: String,
        contentAppId: String?,
        resourceId: String,
        resourceType: Int
    ): CourseRelateDataResponse {
        // runCatching followed at once by getOrThrow rethrows any failure unchanged, so callers
        // see the same exceptions a direct call would raise.
        return runCatching {
            api.getCourseRelateData(
                RequestBodyFactory.create(
                    JsonParams.build(
                        "app_id" to appId,
                        "content_app_id" to contentAppId,
                        "resource_id" to resourceId,
                        "resource_type" to resourceType
                    )
                )
            )
        }.getOrThrow()
    }

    /**
     * Lazy, so the base URL is read on the first fetch call rather than when the class is
     * constructed.
     */
    private val api by lazy { ApiFactory.createService(Api::class.java, AppServices.AppServiceProvider.getBaseUrl()) }

    interface Api {

        /**
         * 批量获取课件资料状态
         */
        @POST("/app/goods/xe.batch.courseware.check/1.0.0")
        suspend fun getBatchCourseDataState(@Body body: RequestBody): BatchCourseDataStateResponse

        /**
         * 获取课件相关的资料
         */
        @POST("/app/goods/xe.detail.courseware.get/1.0.0")
        suspend fun getCourseRelateData(@Body body: RequestBody): CourseRelateDataResponse
    }
}
