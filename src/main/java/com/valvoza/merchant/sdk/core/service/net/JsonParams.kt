package com.valvoza.merchant.sdk.core.service.net

import org.json.JSONObject

/** Request parameters as a JSONObject; a null value leaves its key out. */
object JsonParams {
    fun of(vararg pairs: Pair<String, Any?>): JSONObject = JSONObject().also { put(it, *pairs) }

    fun build(vararg pairs: Pair<String, Any?>) = of(*pairs)

    fun create(vararg pairs: Pair<String, Any?>) = of(*pairs)

    fun jsonOf(vararg pairs: Pair<String, Any?>) = of(*pairs)

    fun jsonObjectOf(vararg pairs: Pair<String, Any?>) = of(*pairs)

    fun put(json: JSONObject, key: String, value: Any?): JSONObject = json.put(key, value)

    fun put(json: JSONObject, vararg pairs: Pair<String, Any?>): JSONObject {
        pairs.forEach { (key, value) -> json.put(key, value) }
        return json
    }
}
