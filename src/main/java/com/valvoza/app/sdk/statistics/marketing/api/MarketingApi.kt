/*
 * Sends marketing tracking events by POSTing a MarketingParams body to one of two fixed endpoints
 * through a Retrofit service that ServiceFactory creates.
 */
package com.valvoza.app.sdk.statistics.marketing.api

import app.net.ServiceFactory
import app.marketing.params.MarketingParams
import retrofit2.http.Body
import retrofit2.http.POST

internal class MarketingApi {
    private val api: Api by lazy {
        ServiceFactory.create(Api::class.java, ServiceFactory.baseUrl())
    }

    suspend fun reportBusinessTracking(params: MarketingParams) {
        api.reportBusinessTracking(params)
    }

    suspend fun reportConsumerTracking(params: MarketingParams) {
        api.reportConsumerTracking(params)
    }

    internal interface Api {

        /**
         * 上报业务追踪
         */
        @POST("https://dp.analytics.example/v3/log/12")
        suspend fun reportBusinessTracking(@Body params: MarketingParams)

        /**
         * 上报用户追踪
         */
        @POST("https://dp.analytics.example/v3/log/13")
        suspend fun reportConsumerTracking(@Body params: MarketingParams)

    }
}
