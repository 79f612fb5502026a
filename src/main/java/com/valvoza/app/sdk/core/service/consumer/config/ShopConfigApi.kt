/*
 * Fetches a shop's configuration for an app id and reduces it to a watermark on/off flag. A lazily
 * created Retrofit service posts a JSON body holding the app id. The instance method unwraps the
 * response's data, and the companion helpers make a fresh instance on every call.
 */
package com.valvoza.app.sdk.core.service.consumer.config

import app.net.ServiceFactory
import app.shop.net.jsonOf
import com.valvoza.app.sdk.core.service.consumer.config.model.ShopConfigResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

class ShopConfigApi {
  private val api by lazy {
    ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
  }

  interface Api {
    @POST("/app/goods/xe.goods.shop.app.get/1.0.0")
    suspend fun getGoodsShopApp(@Body requestBody: RequestBody): ShopConfigResponse
  }

  suspend fun getGoodsShopApp(appId: String): ShopConfigResponse.Data? {
    val json = jsonOf("app_id" to appId)
    // Returns null, rather than throwing, when the response carries no data.
    return api.getGoodsShopApp(shopConcatToRequestBody(json)).data
  }

  /**
   * In the watermark helper, missing data gives false, not null, because null compared with 1 is
   * false. Only a thrown exception becomes null, through runCatching.
   */
  companion object {
    suspend fun getShopConfig(appId: String) = ShopConfigApi().getGoodsShopApp(appId)

    /** The shop's watermark switch; null when the request fails. */
    suspend fun requestWatermarkSwitch(appId: String): Boolean? =
      runCatching { getShopConfig(appId)?.getWatermarkSwitch() == 1 }.getOrNull()
  }
}
