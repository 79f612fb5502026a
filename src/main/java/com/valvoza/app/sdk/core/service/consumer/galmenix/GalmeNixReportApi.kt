/*
 * Sends a Report to the live-data endpoint by turning it into a JSON request body, with the
 * Retrofit service built lazily on the first report and each call run synchronously.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix

import com.valvoza.app.sdk.core.service.consumer.galmenix.model.Report
import com.valvoza.base.net.ApiFactory
import app.json.toJson
import com.valvoza.merchant.sdk.core.service.net.RequestBodies
import java.io.IOException
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class GalmeNixReportApi {

    interface Api {

        @POST("/report/alive_information")
        fun reportLiveData(@Body body: RequestBody): Call<Any>
    }

    private val api: Api by lazy {
        ApiFactory.create(Api::class.java, "https://livereport.example")
    }

    @Throws(IOException::class, JSONException::class)
    fun report(report: Report) {
        // execute() blocks the calling thread and discards the response; an HTTP error status does
        // not throw, only network or JSON failures do.
        api.reportLiveData(RequestBodies.create(JSONObject(report.toJson()))).execute()
    }
}
