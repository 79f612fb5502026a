/*
 * Extension helpers for org.json's JSONObject that write a value only when it is non-null and
 * return the receiver, so calls can be chained. The IfAbsent variants write only keys not already
 * set. merge copies two objects into a new one, with the second object's value winning on a shared
 * key.
 */
package app.json

import org.json.JSONObject

fun JSONObject.putBoolean(name: String, b: Boolean?): JSONObject {
    b?.let { put(name, it) }
    return this
}

fun JSONObject.putDouble(name: String, d: Double?): JSONObject {
    d?.let { put(name, it) }
    return this
}

fun JSONObject.putInt(name: String, integer: Int?): JSONObject {
    integer?.let { put(name, it) }
    return this
}

fun JSONObject.putLong(name: String, l: Long?): JSONObject {
    l?.let { put(name, it) }
    return this
}

fun JSONObject.putAny(name: String, value: Any?): JSONObject {
    value?.let { put(name, it) }
    return this
}

fun JSONObject.putAll(other: JSONObject?): JSONObject {
    other?.keys()?.forEach { k ->
        putAny(k, other.get(k))
    }
    return this
}

fun JSONObject.putPairs(vararg args: Pair<String, Any?>): JSONObject {
    args.forEach { pair ->
        putAny(pair.first, pair.second)
    }
    return this
}

fun JSONObject.putIfAbsent(name: String, value: Any?): JSONObject {
    // opt gives null only for a missing key, and JSONObject.NULL is a non-null object, so a key
    // explicitly set to JSON null counts as present.
    if (this.opt(name) == null)
        putAny(name, value)
    return this
}

fun JSONObject.putLazyIfAbsent(name: String, provider: () -> String): JSONObject {
    // optString gives an empty string for a missing key, so both missing and blank string values
    // are replaced. The provider runs only in that case.
    if (this.optString(name).isNullOrBlank())
        putAny(name, provider())
    return this
}

fun JSONObject.putAllIfAbsent(other: JSONObject?): JSONObject {
    other?.keys()?.forEach { k ->
        putIfAbsent(k, other.get(k))
    }
    return this
}

fun JSONObject.putPairsIfAbsent(vararg args: Pair<String, () -> String>): JSONObject {
    args.forEach { pair ->
        putLazyIfAbsent(pair.first, pair.second)
    }
    return this
}

fun fromString(json: String): JSONObject {
    return JSONObject(json)
}

fun jsonOrgObjectOf(vararg args: Pair<String, Any?>): JSONObject {
    return JSONObject().putPairs(*args)
}

fun merge(first: JSONObject?, second: JSONObject?): JSONObject {
    // Example: first {a:1} and second {a:2,b:3} give {a:2,b:3}. Neither input is modified.
    return jsonOrgObjectOf()
        .putAll(first)
        .putAll(second)
}

@JvmName("mergeWith")
fun JSONObject.merge(other: JSONObject?) = merge(this, other)
