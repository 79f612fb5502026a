/*
 * Fetches a user's plaintext phone number. The suspend wrapper packs the user and scene ids, plus
 * the optional audit and order ids, into JSON params. It turns them into a request body, posts it
 * through the shared interface instance and hands back only the data part of the reply.
 */
package com.valvoza.merchant.sdk.core.service.phone

import com.valvoza.base.net.ApiFactory
import com.valvoza.base.tools.json.putValue
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object PhoneApi {

    /**
     * Returns the single instance held in api, which is created once when the object initialises.
     */
    fun getApi(): innerApi {
        return api
    }


    // ========================================
    // 修改下面的 @POST 注解来配置接口路由
    // ========================================
    private val api: innerApi = ApiFactory.create(innerApi::class.java)

    interface innerApi {
        
        @POST("/shop/xe.get_phone_plaintext")  // 修改这里更改接口路由
        suspend fun getPhonePlaintext(@Body body: RequestBody): PhoneResponse
    }

    /**
     * 获取明文手机号
     * ⚠️ 需要传递参数（固定参数：用户id，场景id，审核id，订单id）
     */
    suspend fun getPhonePlaintext(
        userId: String,
        sceneId: String,
        auditId: String? = null,
        orderId: String? = null,
    ): PhoneResponse.Data? {

        val api = getApi()
        val jsonParams = JsonParams.build(
            "user_id" to userId,
            "scene_id" to sceneId,
        )
            .putValue("audit_id", auditId)
            .putValue("order_id", orderId)
        val body = RequestBodyFactory.create(jsonParams)

        // Failures from the call are not caught here and reach the caller.
        return api.getPhonePlaintext(body).data
    }

}
