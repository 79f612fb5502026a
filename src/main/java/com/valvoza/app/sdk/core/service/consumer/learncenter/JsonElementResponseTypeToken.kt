/*
 * Captures ApiResponse<JsonElement>, generic argument included, as a superclass type that can be
 * read at runtime.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.cache.type.TypeCapture
import app.shop.net.ApiResponse
import com.google.gson.JsonElement

class JsonElementResponseTypeToken : TypeCapture<ApiResponse<JsonElement>>()
