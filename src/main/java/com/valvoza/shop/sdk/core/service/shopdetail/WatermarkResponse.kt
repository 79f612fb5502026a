package com.valvoza.shop.sdk.core.service.shopdetail

import app.shop.net.ApiResponse
import com.google.gson.JsonElement

/** 水印信息，data 由 DetailApi.getWatermark 解析为 WatermarkData */
class WatermarkResponse : ApiResponse<JsonElement>()
