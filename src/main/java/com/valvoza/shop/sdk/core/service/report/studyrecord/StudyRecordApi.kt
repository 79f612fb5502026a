/*
 * Fetches one page of a shop's study records: it builds a nested JSON body, posts it through a
 * lazily created Retrofit service and maps the reply into StudyRecordListResponse.
 */
package com.valvoza.shop.sdk.core.service.report.studyrecord

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import app.net.ServiceFactory
import app.shop.net.jsonOf
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object StudyRecordApi {
    interface Api {
        @POST("/app/learn/xe.user.learning.records.get/1.0.0")
        suspend fun obtainStudyRecordList(@Body requestBody : RequestBody): JsonElement
    }
    /**
     * The service is built on first use, against the client base URL, and then shared by every
     * call.
     */
    val IMPL: Api by lazy { ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl) }
    suspend fun obtainStudyRecordList(shopId: String, page: Int, pageSize: Int): StudyRecordListResponse.Data? {

        val dataList = jsonOf(
            "page" to page,
            "page_size" to pageSize
        )
        // The paging values sit under "data", while the shop id and the new-version flag go at the
        // top level.
        val body = jsonOf(
            "data" to dataList,
            "app_id" to shopId,
            "is_new_version" to 1
        )
        val jsonData = body.shopConcatToRequestBody()
        val bean = IMPL.obtainStudyRecordList(jsonData)
        // Only the data part of the response is returned, so the caller gets null when the reply
        // has no data field.
        val resp = Gson().fromJson(bean, StudyRecordListResponse::class.java).data
        return resp
    }
}
