/*
 * Fetches the default cover configuration: getDefaultCover posts the app token as a JSON body to a
 * Retrofit endpoint and returns only the response's data part.
 */
package com.valvoza.app.sdk.core.service.config

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.config.model.DefaultCoverResponse
import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodies
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object ConfigApi {
  /**
   * Built once when the object is first touched, using the base URL at that moment.
   */
  private val api: Api = ApiFactory.create(
      Api::class.java,
      AppServices.baseUrl()
  )

  suspend fun getDefaultCover(): DefaultCoverResponse.CorrectionListResult? {
    val data: JSONObject = JsonParams.jsonOf(
        "token" to BUserIdProvider.getAppToken()
    )
    val body: RequestBody = RequestBodies.create(data)

    // Gives null when the response has no data; request errors are not caught here and reach the
    // caller.
    return api.getDefaultCover(body).data
  }

  interface Api {
    @POST("/course/xe.app.default_cover.config/1.0.0")
    suspend fun getDefaultCover(@Body body: RequestBody): DefaultCoverResponse
  }
}
