/*
 * ApiResponse whose data body stays an untyped Gson JsonObject.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse
import com.google.gson.JsonObject

class FreeLessonSubResponse : ApiResponse<JsonObject>()
