package com.valvoza.shop.sdk.core.service.shopdetail

import app.shop.net.ApiResponse
import com.google.gson.JsonElement

/** 大专栏选集列表 */
class SolnoTecSelectList : ApiResponse<JsonElement>()
