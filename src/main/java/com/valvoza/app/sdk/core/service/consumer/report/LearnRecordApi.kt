/*
 * Posts learning records to a server through a Retrofit service interface. Each public suspend
 * method nests its payload under a "data" key in a JSON object and turns that object into a
 * request body. A single record goes to the 2.0.0 push endpoint, while a batch goes to the batch
 * endpoint as a string. Neither method reads the response.
 */
package com.valvoza.app.sdk.core.service.consumer.report

import app.net.ServiceFactory
import teacher.live.portrait.service.core.net.ServerConfig
import app.session.learn.LearnRecord
import app.session.learn.combined as toJsonObject
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import org.json.JSONException
import retrofit2.http.Body
import retrofit2.http.POST

internal class LearnRecordApi {
    /**
     * Built on first use against the client base URL, then reused by both methods.
     */
    private val api by lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    /**
     * 使用 v2 版本上报学习事件
     */
    @Throws(JSONException::class)
    suspend fun pushLearnRecord(learnRecord: LearnRecord) {
        // The returned BaseResponse is not inspected.
        api.pushLearnRecord(shopConcatToRequestBody(jsonObjectOf("data" to learnRecord.toJsonObject())))
    }

    interface Api {
        @POST("/app/learn/xe.learn.record.push/2.0.0")
        suspend fun pushLearnRecord(
            @Body requestBody: RequestBody,
        ): BaseResponse<Any>

        /**
         * 批量上报学习记录
         */
        @POST("/app/learn/xe.learn.record.batch.push/1.0.0")
        suspend fun pushBatchLearnRecord(
            @Body requestBody: RequestBody,
        ): BaseResponse<Any>
    }

    /**
     * 批量上报学习记录
     */
    suspend fun pushLearnRecordBatch(content: String) {
        // The content string is placed unparsed under data.content.
        api.pushBatchLearnRecord(shopConcatToRequestBody(jsonObjectOf("data" to jsonObjectOf("content" to content))))
    }
}
