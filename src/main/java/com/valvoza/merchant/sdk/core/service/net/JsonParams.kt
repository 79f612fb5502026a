package com.valvoza.merchant.sdk.core.service.net

import org.json.JSONObject

/** JSON objects built from pairs; null values are left out. */
object JsonParams {
    fun of(vararg pairs: Pair<String, Any?>): JSONObject = putPairs(JSONObject(), *pairs)

    fun build(vararg pairs: Pair<String, Any?>): JSONObject = of(*pairs)

    fun create(vararg pairs: Pair<String, Any?>): JSONObject = of(*pairs)

    fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = of(*pairs)

    fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject = of(*pairs)

    fun paramsOf(vararg pairs: Pair<String, Any?>): JSONObject = of(*pairs)

    fun toJson(vararg pairs: Pair<String, Any?>): JSONObject = of(*pairs)

    fun put(json: JSONObject, vararg pairs: Pair<String, Any?>): JSONObject = putPairs(json, *pairs)

    fun put(json: JSONObject, key: String, value: Any?): JSONObject = putPairs(json, key to value)

    fun putPairs(json: JSONObject, vararg pairs: Pair<String, Any?>): JSONObject = json.apply {
        pairs.forEach { (key, value) -> if (value != null) put(key, value) }
    }
}
