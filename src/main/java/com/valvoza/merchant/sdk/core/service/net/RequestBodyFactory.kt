package com.valvoza.merchant.sdk.core.service.net

import app.shop.net.appendIfAbsent
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * JSON request bodies for the Retrofit APIs: the caller's params plus the shop common params
 * (the caller's keys win). hasToken adds the signed-in merchant's token as "token".
 * compress keeps the body as compact JSON text, which JSONObject already writes.
 */
object RequestBodyFactory {
    fun create(params: JSONObject = JSONObject(), hasToken: Boolean = false, compress: Boolean = true): RequestBody {
        if (hasToken) params.appendIfAbsent("token", BUserIdProvider.getAppToken())
        return params.shopConcat()
    }

    fun toRequestBody(params: JSONObject): RequestBody = create(params)

    fun createRequestBody(params: JSONObject): RequestBody = create(params)
}
