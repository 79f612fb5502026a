/*
 * Posts an API token and a JSON array to a batch goods endpoint and returns the data list from the
 * response. The Retrofit service is built lazily against ServerConfig.clientBaseUrl. Every
 * downloadProfitCheck call reuses that one instance through IMPL.
 */
package com.valvoza.download.profit.sdk

import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import teacher.live.portrait.service.core.net.ServerConfig
import app.net.ServiceFactory
import app.json.putAny
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object DownloadProfitApi {

    /**
     * Built on the first access through IMPL and reused afterwards.
     */
    private val apiDelegate = lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    suspend fun downloadProfitCheck(api_token: String, data: JSONArray): List<DownloadProfitWithCheckResponse.Data>?{
        val jsonObject = JSONObject()
            .putAny("api_token", api_token)
            .putAny("data", data)
        // The result may be null when the response carries no data list, and request or parsing
        // failures surface as exceptions from this suspend call.
        return IMPL.check(jsonObject.shopConcatToRequestBody()).data
    }

    private val IMPL: Api get() = apiDelegate.value

    interface Api{

        @POST("/app/goods/xe.goods.available.info.batch.get/1.0.0")
        suspend fun check(
            @Body requestBody: RequestBody
        ): DownloadProfitWithCheckResponse
    }
}
