/*
 * The same fill-only-if-missing policy, applied to a mutable String map, so entries already
 * present are never replaced.
 */
package app.shop.net

import org.json.JSONObject

fun MutableMap<String, String>.appendIfAbsent(key: String, value: String): MutableMap<String, String> = apply {
    if (get(key) == null) {
        put(key, value)
    }
}

fun MutableMap<String, String>.putIfAbsentLazy(key: String, provider: () -> String): MutableMap<String, String> = apply {
    if (get(key) == null) {
        put(key, provider())
    }
}

fun MutableMap<String, String>.putAllIfAbsent(source: JSONObject?): MutableMap<String, String> = apply {
    source?.keys()?.forEach { key ->
        val value = source.optString(key).takeIf { it.isNotBlank() }
        if (value != null) {
            appendIfAbsent(key, value)
        }
    }
}

fun MutableMap<String, String>.putPairsIfAbsent(vararg pairs: Pair<String, () -> String>): MutableMap<String, String> = apply {
    pairs.forEach { (key, provider) ->
        putIfAbsentLazy(key, provider)
    }
}
