/*
 * Sends SDK login and logout requests as JSON POST bodies through a Retrofit interface built by
 * ServiceFactory, and returns only the response's data field. Login takes its identifiers as
 * arguments, while logout builds its body from RequestConfig.provider.
 */
package com.valvoza.merchant.sdk.core.service.sdklogin

import app.net.ServiceFactory
import app.shop.net.RequestConfig
import app.shop.net.appId
import app.shop.net.userAgent
import app.lib.sdk.core.service.data.response.SdkLoginResponse
import app.lib.sdk.core.service.data.response.SdkLogoutResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object XeSdkApi {

    /**
     * Both endpoints take a raw JSON body and are suspend functions, so they must be called from a
     * coroutine.
     */
    interface innerXeSdkApi {
        @POST("/xe.sdk.api.login/1.0.0")
        suspend fun loginSdk(@Body requestBody: RequestBody): SdkLoginResponse

        @POST("/xe.sdk.account.logout/1.0.0")
        suspend fun logoutSdk(@Body requestBody: RequestBody): SdkLogoutResponse
    }

    /**
     * Built once, on first access to XeSdkApi, and shared by both wrappers.
     */
    val IMPL: innerXeSdkApi =
        ServiceFactory.create(innerXeSdkApi::class.java)

    suspend fun loginSdk(
        appId: String,
        clientId: String,
        userId: String,
        phoneNum: String
    ): SdkLoginResponse.Data? {
        val json = JSONObject().apply {
            put("app_id", appId)
            put("client_id", clientId)
            put("user_id", userId)
            put("phone_num", phoneNum)
        }
        // Yields null when the response has no data; a failed HTTP call throws from the suspend
        // call instead.
        return IMPL.loginSdk(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toString())
        ).data
    }

    suspend fun logoutSdk(): Any? {
        // Values are read from the provider on each call, so they follow its current state.
        val json = JSONObject().apply {
            put("b_user_id", RequestConfig.provider.appId)
            put("token", RequestConfig.provider.userAgent)
        }
        return IMPL.logoutSdk(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toString())
        ).data
    }
}
