/*
 * Asks a monitoring server whether data may be pushed, using a Retrofit interface created once
 * when this object is first used; any failure is treated as not pushable.
 */
package com.valvoza.app.ui.common.analytics.presenter

import com.valvoza.base.net.ApiFactory
import com.valvoza.app.ui.common.analytics.model.PushStatusResponse
import com.valvoza.merchant.sdk.core.service.net.buildRequestParams
import retrofit2.http.GET
import retrofit2.http.QueryMap

object ApmPresenter {

    interface Api {
        @GET("/api/monitor_data/is_push/1.0.0")
        suspend fun checkPushable(@QueryMap params: Map<String, String>): PushStatusResponse
    }

    private val api = ApiFactory.create(Api::class.java, "https://apm-server.example")

    suspend fun isPushable(): Boolean = try {
        // Only a push status of exactly 1 counts. When data is null, the safe call gives null, and
        // null compared with 1 gives false.
        api.checkPushable(mutableMapOf<String, String>().buildRequestParams())
            .data?.pushStatus() == 1
    } catch (e: Throwable) {
        // Network, parsing and any other errors return false rather than propagating.
        false
    }
}
