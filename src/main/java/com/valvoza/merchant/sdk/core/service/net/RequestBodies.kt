package com.valvoza.merchant.sdk.core.service.net

import app.shop.net.appendAny
import app.shop.net.jsonOf
import okhttp3.RequestBody
import org.json.JSONObject

fun JSONObject.add(pair: Pair<String, Any>): JSONObject = appendAny(pair.first, pair.second)

/** Request bodies made straight from pairs, with the shop's common parameters. */
object RequestBodies {
    fun build(vararg pairs: Pair<String, Any?>): RequestBody = RequestBodyFactory.create(jsonOf(*pairs))

    fun jsonBodyOf(vararg pairs: Pair<String, Any?>): RequestBody = build(*pairs)
}
