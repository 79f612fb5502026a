/*
 * Wraps a Retrofit service for merchant feedback: listing, keyword search and replying. All three
 * calls go through one lazily created service from ServiceFactory. Listing and search share the
 * same GET endpoint and differ only by the search_rule and search_value parameters. Both return
 * only the response's data part, while a reply returns the whole response.
 */
package com.valvoza.merchant.sdk.core.service.feedback

import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.buildCommonBody
import app.shop.net.buildCommonQueryMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

class FeedbackApi {
    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
        const val MODE_THREE = 3

        // 默认参数
        const val APP_TYPE_ALL = "all"
    }

    interface Api {
        @GET("/shop/v1/feedback.list")
        suspend fun getFeedbackList(@QueryMap params: Map<String, String>): FeedbackListResponse

        @POST("/shop/v1/feedback.reply")
        suspend fun replyFeedback(@Body body: RequestBody): BaseResponse<Any>
    }

    /**
     * Built on the first getApi call, so ServiceFactory is not touched until a request is made;
     * Kotlin's default synchronized lazy shares one instance across threads.
     */
    private val apiDelegate: Api by lazy {
        ServiceFactory.create(Api::class.java)
    }

    private fun getApi(): Api {
        return apiDelegate
    }

    suspend fun getFeedbackList(page: Int, pageSize: Int): FeedbackListResponse.Data? {
        val params = buildCommonQueryMap(
            "app_type" to APP_TYPE_ALL,
            "page_index" to page,
            "page_size" to pageSize
        )
        // The rest of the response is dropped, so callers see null whenever data is null.
        return getApi().getFeedbackList(params).data
    }

    /**
     * keywordType is sent unchanged as search_rule and keyword as search_value.
     */
    suspend fun getFeedbackSearchResults(keyword: String, keywordType: Int, page: Int, pageSize: Int): FeedbackListResponse.Data? {
        val params = buildCommonQueryMap(
            "app_type" to APP_TYPE_ALL,
            "page_index" to page,
            "page_size" to pageSize,
            "search_rule" to keywordType,
            "search_value" to keyword
        )
        return getApi().getFeedbackList(params).data
    }

    /**
     * The sender is sent under the nickname key.
     */
    suspend fun replyFeedback(userId: String, feedbackId: String, sender: String, content: String): BaseResponse<Any> {
        val params = buildCommonBody(
            "user_id" to userId,
            "feedback_id" to feedbackId,
            "nickname" to sender,
            "content" to content
        )
        return getApi().replyFeedback(params)
    }
}
