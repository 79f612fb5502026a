package com.valvoza.merchant.sdk.core.service.net

import app.shop.net.appendAny
import app.shop.net.jsonOf
import okhttp3.RequestBody
import org.json.JSONObject

fun JSONObject.add(pair: Pair<String, Any>): JSONObject = appendAny(pair.first, pair.second)

/** Merchant (B-side) request bodies: the signed-in merchant's common parameters are added (the caller's keys win). */
object RequestBodies {
    fun create(params: JSONObject): RequestBody = params.concat()

    fun build(vararg pairs: Pair<String, Any?>): RequestBody = create(jsonOf(*pairs))

    fun jsonBodyOf(vararg pairs: Pair<String, Any?>): RequestBody = build(*pairs)
}
