/*
 * Builds one Retrofit service against ServerConfig.clientBaseUrl and posts an auth body from
 * buildAuthBody for each push-setting call. Reading unwraps the response's data, which may be
 * null, and writing returns the whole response as Any?.
 */
package com.valvoza.merchant.ui.push.api

import app.net.ServiceFactory
import teacher.live.portrait.service.core.net.ServerConfig
import app.shop.net.buildAuthBody
import com.valvoza.merchant.sdk.core.service.push.GetPushStateResponse
import com.valvoza.merchant.sdk.core.service.push.SetPushStateResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object PushApi {
    /**
     * Created once, when PushApi is first used, and shared by both calls.
     */
    private val api = ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)

    interface Api {
        //获取推送功能开启状态
        @POST("/app/settings/xe.settings.get/1.0.0")
        suspend fun getPushState(@Body requestBody: RequestBody): GetPushStateResponse

        //设置推送功能状态
        @POST("/app/settings/xe.settings.set/1.0.0")
        suspend fun setPushState(@Body requestBody: RequestBody): SetPushStateResponse
    }

    suspend fun getPushState(): GetPushStateResponse.Data? {
        val body = buildAuthBody()
        return api.getPushState(body).data
    }

    suspend fun setPushState(pushState: Int): Any? {
        // The value is sent under the key "msg_open", so setPushState(1) posts setting_value 1.
        val body = buildAuthBody(
            "setting_key" to "msg_open",
            "setting_value" to pushState,
        )
        return api.setPushState(body)
    }
}
