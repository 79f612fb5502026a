/*
 * Wraps four consumer-account POST endpoints on the client base URL behind suspend functions. Each
 * public method builds a request body from its arguments and sends it through a lazily created
 * Retrofit interface. It returns the response's data payload, or the whole response for the
 * device-limit check. Three calls encode their fields with shopConcatToRequestBody over a jsonOf
 * map, and the WeChat login uses buildCommonBody.
 */
package com.valvoza.client.sdk.core.service.account

import app.net.ServiceFactory
import app.shop.net.buildCommonBody
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

class ConsumerAccountApi {

    /**
     * The Retrofit service is created on first use, so constructing this class does no network
     * setup.
     */
    private val api by lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    suspend fun getUserInfo(appId: String): ConsumerUserInfoResponse.Data? {
        val requestBody = shopConcatToRequestBody(
            jsonOf(
                "app_id" to appId,
            )
        )
        // A null data field in the response is passed straight through to the caller as null.
        return api.getUserInfo(requestBody).data

    }

    suspend fun h5login(appId: String): H5LoginResponse.Data? {
        val requestBody = shopConcatToRequestBody(
            jsonOf(
                "app_id" to appId,
            )
        )
        return api.h5login(requestBody).data

    }

    suspend fun checkLoginDeviceLimit(appId: String, koToken: String): LoginDeviceLimitResponse {
        val requestBody = shopConcatToRequestBody(
            jsonOf(
                "app_id" to appId,
                "ko_token" to koToken,
            )
        )
        // Returns the whole response object rather than unwrapping a data field as the other calls
        // do.
        return api.checkLoginDeviceLimit(requestBody)
    }

    suspend fun loginWithWx(wxCode: String): ConsumerLoginResponse.Data? {
        // Built with buildCommonBody, unlike the other three requests.
        val requestBody = buildCommonBody(
            "wx_code" to wxCode
        )
        return api.loginWithWx(requestBody).data

    }

    /**
     * Every path starts with "/", so Retrofit resolves it against the host of clientBaseUrl and
     * drops any path segment in that base URL.
     */
    interface Api {
        @POST("/app/xe.user.h5login/1.0.0")
        suspend fun h5login(
            @Body requestBody: RequestBody,
        ): H5LoginResponse

        @POST("/app/xe.user.login/1.0.0")
        suspend fun loginWithWx(
            @Body requestBody: RequestBody,
        ): ConsumerLoginResponse

        @POST("/app/xe.user.info.get/1.0.0")
        suspend fun getUserInfo(
            @Body requestBody: RequestBody,
        ): ConsumerUserInfoResponse

        @POST("/app/xe.user.login.device.limit/1.0.0")
        suspend fun checkLoginDeviceLimit(
            @Body requestBody: RequestBody,
        ): LoginDeviceLimitResponse


    }
}
