/*
 * Wraps two score-alert endpoints, both sending terminal_type 1 in a JSON body: alertShow asks
 * whether the alert should appear, and recordAction reports a reason code. The Retrofit service is
 * created lazily on first use.
 */
package com.valvoza.app.sdk.core.service.consumer

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.base.net.ApiFactory
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object ScoreApi {
  private val apiLazy = lazy {
    ApiFactory.create(Api::class.java, AppServices.baseUrl())
  }

  private val api: Api by apiLazy

  // Any failure counts as "do not show".
  suspend fun alertShow(): Boolean {
    return runCatching {
      val body: RequestBody = RequestBodyFactory.create(
          JsonParams.jsonOf(
              "terminal_type" to 1
          )
      )

      // True only when showStatus() equals 1; null data or any other status yields false.
      api.alertShow(body).data?.showStatus() == 1
    }.getOrDefault(false)
  }

  suspend fun recordAction(i: Int) {
    // Errors are swallowed and the response is ignored, so callers cannot tell whether recording
    // succeeded.
    runCatching {
      val body: RequestBody = RequestBodyFactory.create(
          JsonParams.jsonOf(
              "reason" to i,
              "terminal_type" to 1
          )
      )

      api.recordAction(body)
    }
  }

  interface Api {
    @POST("/app/xe.score.alert.show/1.0.0")
    suspend fun alertShow(@Body body: RequestBody): ScoreAlertResponse

    @POST("/app/xe.score.alert.action.record/1.0.0")
    suspend fun recordAction(@Body body: RequestBody): ApiResponse<Any>?
  }
}
