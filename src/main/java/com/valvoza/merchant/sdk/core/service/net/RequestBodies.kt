package com.valvoza.merchant.sdk.core.service.net

import app.shop.net.appendAny
import app.shop.net.jsonOf
import okhttp3.RequestBody
import org.json.JSONObject

/** JSON request parameters; the common params are added when the body is made. */
object JsonParams {
    fun build(vararg pairs: Pair<String, Any?>): JSONObject = jsonOf(*pairs)
}

fun JSONObject.add(pair: Pair<String, Any>): JSONObject = appendAny(pair.first, pair.second)

object RequestBodyFactory {
    fun create(params: JSONObject): RequestBody = params.concat()
}

object RequestBodies {
    fun build(vararg pairs: Pair<String, Any?>): RequestBody = jsonOf(*pairs).concat()

    fun jsonBodyOf(vararg pairs: Pair<String, Any?>): RequestBody = build(*pairs)
}
