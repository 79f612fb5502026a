/*
 * Chainable extension helpers write entries into an org.json JSONObject and return that same
 * receiver. The append functions overwrite keys that are already present, while the appendIfAbsent
 * ones only fill keys that are missing; mergeJson builds a fresh object from two inputs.
 */
package app.shop.net

import org.json.JSONObject

fun JSONObject.appendDouble(name: String, value: Double): JSONObject = apply {
    put(name, value)
}

fun JSONObject.appendInt(name: String, value: Int): JSONObject = apply {
    put(name, value)
}

fun JSONObject.appendLong(name: String, value: Long): JSONObject = apply {
    put(name, value)
}

fun JSONObject.appendAny(name: String, value: Any): JSONObject = apply {
    put(name, value)
}

fun JSONObject.appendBoolean(name: String, value: Boolean): JSONObject = apply {
    put(name, value)
}

/**
 * Copies every key of source onto the receiver, replacing existing keys; a null source adds
 * nothing.
 */
fun JSONObject.appendAll(source: JSONObject?): JSONObject = apply {
    source?.keys()?.forEach { key ->
        source.opt(key)?.let { value ->
            appendAny(key, value)
        }
    }
}

/**
 * Null values are skipped rather than stored, so jsonOf("a" to 1, "b" to null) yields {"a":1}.
 */
fun JSONObject.appendPairs(vararg pairs: Pair<String, Any?>): JSONObject = apply {
    pairs.forEach { (name, value) ->
        if (value != null) appendAny(name, value)
    }
}

/**
 * opt returns null only for a missing key, so any stored value, even an empty string, is kept.
 */
fun JSONObject.appendIfAbsent(name: String, value: Any): JSONObject = apply {
    if (opt(name) == null) {
        put(name, value)
    }
}

// The provider is invoked again for the stored value after the null check.
fun JSONObject.appendIfAbsentLazy(name: String, provider: () -> String?): JSONObject = apply {
    // Unlike appendIfAbsent, a key holding a blank string counts as absent and gets overwritten.
    if (optString(name).isBlank() && provider() != null) {
        put(name, provider())
    }
}

fun JSONObject.appendIfAbsentAll(source: JSONObject?): JSONObject = apply {
    source?.keys()?.forEach { key ->
        source.opt(key)?.let { value ->
            appendIfAbsent(key, value)
        }
    }
}

fun JSONObject.appendIfAbsentPairs(vararg pairs: Pair<String, () -> String?>): JSONObject = apply {
    pairs.forEach { (name, provider) ->
        appendIfAbsentLazy(name, provider)
    }
}

fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = JSONObject().appendPairs(*pairs)

fun emptyJson(): JSONObject = JSONObject()

/**
 * Second is copied after first, so its value wins on a shared key: {"a":1} and {"a":2} merge to
 * {"a":2}.
 */
fun mergeJson(first: JSONObject?, second: JSONObject?): JSONObject {
    val merged = jsonOf()
    merged.appendAll(first).appendAll(second)
    return merged
}

object JsonBuilder {
    fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = app.shop.net.jsonOf(*pairs)
    fun build(vararg pairs: Pair<String, Any?>): JSONObject = jsonOf(*pairs)
    fun put(json: JSONObject, vararg pairs: Pair<String, Any?>): JSONObject = json.appendPairs(*pairs)
    /**
     * Writes into origin itself and returns it, whereas mergeJson allocates a new object.
     */
    fun merge(origin: JSONObject, other: JSONObject?): JSONObject = origin.appendAll(other)
}
