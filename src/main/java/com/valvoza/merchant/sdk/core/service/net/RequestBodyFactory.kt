package com.valvoza.merchant.sdk.core.service.net

import app.shop.net.toRequestBody
import okhttp3.RequestBody
import org.json.JSONObject

/** JSON request bodies with the shop's common parameters added (see shopConcat; the caller's keys win). */
object RequestBodyFactory {
    fun create(params: JSONObject = JSONObject(), hasToken: Boolean = false): RequestBody = params.shopConcat()
    fun createRequestBody(params: JSONObject = JSONObject()): RequestBody = create(params)
    fun toRequestBody(params: JSONObject, addCommonParams: Boolean = true): RequestBody =
        if (addCommonParams) create(params) else params.toRequestBody()
}
