/*
 * Fetches the interaction list for one course resource from a single POST endpoint. The object
 * creates its Retrofit service lazily on first use and shares it across every call.
 */
package com.valvoza.app.sdk.core.service.consumer.courseIntearction

import app.net.ServiceFactory
import app.shop.net.jsonOf
import com.valvoza.app.sdk.core.service.consumer.courseIntearction.model.CourseInteractionResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object CourseInteractionApi {
  private val impl by lazy {
    ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
  }

  interface Api {
    @POST("/app/course_interaction/1.0.0")
    suspend fun getCourseInteraction(@Body requestBody: RequestBody): CourseInteractionResponse
  }

  suspend fun getCourseInteractionList(
    resourceId: String,
    resourceType: Int,
    app_id:String
  ): CourseInteractionResponse.Data? {
    // Builds a body shaped like {"data":{"resource_id":"r1","resource_type":2},"app_id":"a1"}. The
    // resource fields are nested under data, while the app id stays at the top level.
    val json = jsonOf(
      "data" to jsonOf(
        "resource_id" to resourceId,
        "resource_type" to resourceType
      ),
      "app_id" to app_id
    )

    val body = shopConcatToRequestBody(json)
    // Returns only the data part, which is null when the response carries none.
    return impl.getCourseInteraction(body).data
  }
}
