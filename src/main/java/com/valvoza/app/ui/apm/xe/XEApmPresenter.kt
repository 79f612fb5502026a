/*
 * Builds a signed batch of monitoring events, posts it to a fixed monitor endpoint and returns
 * whether the server accepted it. reportEvents stamps the body with the current user id and a
 * timestamp that also seeds the token. It then converts each ApmEvent2 into a JSON object holding
 * only its present sessions and sends the result through the lazily created Retrofit Api.
 */
package com.valvoza.app.ui.apm.xe

import com.valvoza.base.net.ApiFactory
import com.valvoza.base.tools.json.newJsonArray
import com.valvoza.base.tools.json.newJsonObject
import com.valvoza.base.tools.json.putPairs
import com.valvoza.merchant.core.account.business.AccountManager
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.RequestBodies
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object XEApmPresenter {

    /**
     * Created on first use, so nothing is built until reportEvents runs.
     */
    private val api by lazy {
        ApiFactory.create(Api::class.java, "http://203.0.113.10:1235")
    }

    interface Api {
        @POST("/api/monitor_data/push/1.0.0")
        fun reportData(@Body body: RequestBody): ApiResponse<Any>
    }

    /**
     * An empty list still posts a body whose data field is an empty array.
     */
    fun reportEvents(list: List<ApmEvent2>): Boolean {
        val bUserId = AccountManager.userId()
        val timestamp = System.currentTimeMillis()
        // One timestamp value feeds both the token and time_stamp, so the two always agree.
        val body = newJsonObject(
            "token" to TokenGenerator.generate(bUserId, timestamp),
            "time_stamp" to timestamp,
            "b_user_id" to bUserId,
        )

        val array = newJsonArray()

        list.forEach { apmEvent ->
            val event = newJsonObject()
            event.putPairs("event" to apmEvent.event)
            // duration is included only when non-null and is sent as a Long.
            apmEvent.duration?.let { event.putPairs("duration" to it.toLong()) }
            // Each session object is attached only when present, so an event may carry none, one
            // or several of the play, download and cast sessions.
            apmEvent.playSession?.let { playSession ->
                event.putPairs(
                    "play_session" to
                    newJsonObject(
                        "stuck_count" to playSession.stuckCount,
                        "stuck_time" to playSession.stuckTime,
                        "error_code" to playSession.errorCode,
                        "error_code_name" to playSession.errorCodeName,
                        "app_cpu_avg" to playSession.appCpuAvg,
                        "sys_cpu_avg" to playSession.sysCpuAvg,
                        "extras" to playSession.extras,
                    )
                )
            }
            apmEvent.downloadSession?.let { downloadSession ->
                event.putPairs(
                    "download_session" to
                    newJsonObject(
                        "success" to downloadSession.success,
                        "speed_avg" to downloadSession.speedAvg,
                        "app_cpu_avg" to downloadSession.appCpuAvg,
                        "sys_cpu_avg" to downloadSession.sysCpuAvg,
                        "extras" to downloadSession.extras,
                    )
                )
            }
            apmEvent.castSession?.let { castSession ->
                event.putPairs(
                    "cast_screen_session" to
                    newJsonObject(
                        "success" to castSession.success,
                        "type" to castSession.type,
                        "extras" to castSession.extras,
                    )
                )
            }
            array.put(event)
        }

        body.putPairs("data" to array)

        // Returns true only when the response code is 0; any thrown exception is printed and
        // reported as false.
        return runCatching {
            api.reportData(RequestBodies.toBody(body)).code == 0
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault(false)
    }
}
