/*
 * Wraps three member-service POST calls: the member list, placing a subscription order and a
 * pre-check before ordering. Both subscribe calls build the same JSON params, add content_app_id
 * only when it is given, and reduce the response code to a Boolean, with any Throwable giving
 * false.
 */
package com.valvoza.app.sdk.core.service.consumer.supermember

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.supermember.model.MemberList
import com.valvoza.base.net.ApiFactory
import app.text.strings.isNotNullOrEmpty
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

object SuperMemberApi {

    /**
     * Built once, when the object is first accessed, using the base URL returned at that moment.
     */
    private val api: Api = ApiFactory.create(Api::class.java, AppServices.baseUrl())

    /**
     * 获取会员列表
     */
    suspend fun getMemberList(): MemberList = api.fetchMemberList(RequestBodyFactory.create(JsonParams.create()))

    /**
     * 购买下单
     */
    suspend fun subscribe(
        userId: String,
        appId: String,
        resourceId: String,
        contentAppId: String?,
        resourceType: Int
    ): Boolean {
        return try {
            val json = JsonParams.create(
                "app_id" to appId,
                "user_id" to userId,
                "resource_id" to resourceId,
                "resource_type" to resourceType
            )
            // If contentAppId fails isNotNullOrEmpty, the content_app_id key is left out of the
            // body.
            if (contentAppId.isNotNullOrEmpty()) {
                JsonParams.put(json, "content_app_id" to contentAppId)
            }
            val body = RequestBodyFactory.create(json)
            // Success means response code 0; any other code gives false.
            api.subscribe(body).code == 0
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * 预检接口
     */
    suspend fun subscribeCheck(
        userId: String,
        appId: String,
        resourceId: String,
        contentAppId: String?,
        resourceType: Int
    ): Boolean {
        return try {
            val json = JsonParams.create(
                "app_id" to appId,
                "user_id" to userId,
                "resource_id" to resourceId,
                "resource_type" to resourceType
            )
            if (contentAppId.isNotNullOrEmpty()) {
                JsonParams.put(json, "content_app_id" to contentAppId)
            }
            val body = RequestBodyFactory.create(json)
            // This is the opposite sense from subscribe: code 0 gives false and code 1 gives true,
            // so false here covers both code 0 and any thrown error.
            api.subscribeCheck(body).code != 0
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * The two subscribe calls send the customer_parser:true header and return ApiResponse
     * wrappers. The member list is parsed straight into MemberList.
     */
    interface Api {

        /**
         * 购买下单
         */
        @Headers("customer_parser:true")
        @POST("/sub/api/subscribe")
        suspend fun subscribe(@Body body: RequestBody): ApiResponse<Any>

        /**
         * 预检接口
         */
        @Headers("customer_parser:true")
        @POST("/course/subscribe.check/1.0.0")
        suspend fun subscribeCheck(@Body body: RequestBody): ApiResponse<Any>

        /**
         * 获取会员列表
         */
        @POST("/course/get_svip_list/1.0.0")
        suspend fun fetchMemberList(@Body body: RequestBody): MemberList
    }
}
