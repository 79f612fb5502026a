/*
 * Null-skipping helpers for fastjson's JSONObject that each return the receiver, so calls can be
 * chained. The typed overloads all behave alike: a null value leaves the object unchanged.
 */
package app.json.ext

import com.alibaba.fastjson.JSONObject

fun JSONObject.append(other: JSONObject?): JSONObject {
    // Entries go through append(String, Any?), so null values are skipped and keys already present
    // are overwritten.
    other?.forEach { (k, v) -> append(k, v) }
    return this
}

fun JSONObject.append(name: String, b: Boolean?): JSONObject {
    b?.run { put(name, this) }
    return this
}

fun JSONObject.append(name: String, d: Double?): JSONObject {
    d?.run { put(name, this) }
    return this
}

fun JSONObject.append(name: String, i: Int?): JSONObject {
    i?.run { put(name, this) }
    return this
}

fun JSONObject.append(name: String, l: Long?): JSONObject {
    l?.run { put(name, this) }
    return this
}

fun JSONObject.append(name: String, any: Any?): JSONObject {
    any?.run { put(name, this) }
    return this
}

fun JSONObject.append(vararg kvs: Pair<String, Any?>): JSONObject {
    kvs.forEach { (k, v) -> append(k, v) }
    return this
}

fun JSONObject.appendIfAbsent(other: JSONObject?): JSONObject {
    other?.forEach { (k, v) -> appendIfAbsent(k, v) }
    return this
}

fun JSONObject.appendIfAbsent(name: String, any: Any?): JSONObject {
    // get returns null both for a missing key and for a key mapped to null, so either case is
    // filled.
    if (get(name) == null) {
        append(name, any)
    }
    return this
}

fun JSONObject.appendIfAbsent(name: String, provider: () -> String): JSONObject {
    // A stored value that reads as a blank string also counts as absent, and provider is called
    // only in that case.
    val got = getString(name)
    if (got == null || got.isBlank()) {
        append(name, provider())
    }
    return this
}

fun JSONObject.appendIfAbsent(vararg kvs: Pair<String, () -> String>): JSONObject {
    kvs.forEach { (k, v) -> appendIfAbsent(k, v) }
    return this
}

fun jsonOf(vararg kvs: Pair<String, Any?>): JSONObject = JSONObject().append(*kvs)

/**
 * Builds a new object, so neither input changes, and second wins on shared keys: {a:1} and
 * {a:2,b:3} give {a:2,b:3}. Two nulls give an empty object.
 */
fun merge(first: JSONObject?, second: JSONObject?): JSONObject {
    return jsonOf()
        .append(first)
        .append(second)
}
