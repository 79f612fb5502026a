/*
 * Sends message-related requests (message list, message details, message groups and mark-all-read)
 * through one Retrofit service and returns only each reply's payload. Each public suspend function
 * fills a JSONObject, turns it into a RequestBody and calls the matching interface method on IMPL.
 * The detail and group calls add identity fields from RequestConfig.provider themselves, while the
 * other two build their body with concatToRequestBody.
 */
package com.valvoza.merchant.sdk.core.service.message

import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.RequestConfig
import app.shop.net.appId
import app.shop.net.userAgent
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object MessageApi {
    /**
     * Created once, when MessageApi is first accessed, so ServiceFactory must be usable by then.
     */
    val IMPL: innerMessageApi = ServiceFactory.create(innerMessageApi::class.java)

    suspend fun getMsgDetailList(
        appId: String,
        classId: Int,
        pageIndex: Int,
        pageSize: Int

    ): MsgDetailListResponse.Data? {
        val jsonObject = JSONObject()
        jsonObject.put("client_type", 1)
        jsonObject.put("app_id", appId)
        // b_user_id takes the provider's appId, which differs from the appId parameter sent as
        // app_id.
        jsonObject.put("b_user_id", RequestConfig.provider.appId)
        jsonObject.put("class_id", classId)
        jsonObject.put("page_index", pageIndex)
        jsonObject.put("page_size", pageSize)
        jsonObject.put("token", RequestConfig.provider.userAgent)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        // Only the payload is returned, so a reply without one gives the caller null rather than
        // an error.
        return IMPL.getMsgDetailList(requestBody).payload
    }

    suspend fun getMsgGroupList(
        appId: String
    ) : List<MsgGroupResponse.Data>?  {

        val jsonObject = JSONObject()
        jsonObject.put("b_user_id", RequestConfig.provider.appId)
        jsonObject.put("token", RequestConfig.provider.userAgent)
        jsonObject.put("app_id", appId)
        jsonObject.put("client_type", 1)

        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        return IMPL.getMsgGroupList(requestBody).payload
    }

    suspend fun set_all_read(): Any? {
        val jsonObject = JSONObject()
        // An empty JSONObject is passed, so the body holds only what concatToRequestBody adds.
        val requestBody = jsonObject.concatToRequestBody()
        return IMPL.set_all_read(requestBody).payload
    }

    /**
     * JSONObject.put returns the same object, so the chain works. A call with no arguments sends
     * page 1 and page_size 20.
     */
    suspend fun getMessageList(page: Int = 1, pageSize: Int = 20): MessageListResponse.Data? =
        IMPL.getMessageList(JSONObject().put("page", page).put("page_size", pageSize).concatToRequestBody()).payload

    /**
     * Retrofit implements these methods. Each one POSTs its body to the path and converts the
     * reply into the declared response type.
     */
    interface innerMessageApi {
        @POST("/message/xe.homepage.message.list.get/1.0.0")
        suspend fun getMessageList(@Body requestBody: RequestBody): MessageListResponse

        @POST("/shop/v1/message/list")
        suspend fun getMsgDetailList(@Body requestBody: RequestBody): MsgDetailListResponse

        @POST("/shop/v2/message/group_list")
        suspend fun getMsgGroupList(
            @Body requestBody:RequestBody
        ): MsgGroupResponse
        @POST("/shop/v1/message/set_all_read")
        suspend fun set_all_read(@Body requestBody: RequestBody): BaseResponse<Any>

    }
}
