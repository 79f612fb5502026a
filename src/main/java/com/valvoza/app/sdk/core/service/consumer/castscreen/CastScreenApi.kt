/*
 * Fetches the cast-screen tech support text from the backend through a lazily built service,
 * turning any failure into null. The nested interface declares the POST endpoint, and the outer
 * class builds it on first use and unwraps the response data.
 */
package com.valvoza.app.sdk.core.service.consumer.castscreen

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.castscreen.model.CastScreenModel
import com.valvoza.base.net.ApiFactory
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.toJsonBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @Description  投屏接口请求
 */
class CastScreenApi {

    /**
     * Built on first access, so the base URL is read at that moment rather than when the class is
     * constructed.
     */
    private val api by lazy {
        ApiFactory.create(Api::class.java, AppServices.getBaseUrl())
    }

    /**
     * 获取投屏技术支持文案，请求失败时返回 null
     */
    suspend fun getScreenTechSupportStr(): String? {
        return try {
            val apiResponse = api.getScreenTechSupportStr(
                JsonParams.create().toJsonBody() // 目前商家暂时没有接口需要传参，为空参
            )
            apiResponse.data?.techSupportStr
        } catch (e: Throwable) {
            null
        }
    }

    interface Api {
        @POST("/app/xe.screen.tech.support.str.get/1.0.0")
        suspend fun getScreenTechSupportStr(@Body params: RequestBody): ApiResponse<CastScreenModel>
    }

}
