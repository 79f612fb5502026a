/*
 * Gson helpers for three jobs: building a JsonObject without null entries, reading elements so
 * that a failed conversion gives null or an empty string, and converting to and from beans through
 * reified TypeTokens. Gson instances come from gson(), which serializes nulls unless told
 * otherwise. Text is parsed only after isJSONValid accepts it, so invalid input gives null or an
 * empty string instead of an exception.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.valvoza.base.tools.json.isJSONValid

fun JsonObject.appendAll(other: JsonObject?): JsonObject {
    // Entries are added in order, so a name already present is overwritten by the other object's
    // value.
    other?.entrySet()?.forEach { (name, value) ->
        appendElement(name, value)
    }
    return this
}

fun JsonObject.appendElement(name: String, element: JsonElement?): JsonObject {
    element?.let { add(name, it) }
    return this
}

fun JsonObject.appendBoolean(name: String, b: Boolean?): JsonObject {
    b?.let { addProperty(name, it) }
    return this
}

fun JsonObject.appendChar(name: String, c: Char?): JsonObject {
    c?.let { addProperty(name, it) }
    return this
}

fun JsonObject.appendNumber(name: String, number: Number?): JsonObject {
    number?.let { addProperty(name, it) }
    return this
}

fun JsonObject.appendString(name: String, s: String?): JsonObject {
    s?.let { addProperty(name, it) }
    return this
}

fun JsonObject.appendPairs(vararg args: Pair<String, Any?>): JsonObject {
    args.forEach { (name, value) ->
        when (value) {
            is String -> appendString(name, value)
            is Number -> appendNumber(name, value)
            is Boolean -> appendBoolean(name, value)
            is Char -> appendChar(name, value)
            is JsonElement -> appendElement(name, value)
            else -> value?.let { appendString(name, it.toString()) }
        }

    }
    return this
}

inline fun <reified T> JsonElement.asBean(): T? {
    // Arrays, primitives and JsonNull give null without calling Gson.
    if (this.isJsonObject) {
        val gson: Gson = gson(true)
        // The anonymous TypeToken subclass keeps the full generic type, such as List<String>. This
        // works only because T is reified in an inline function.
        val type = object : TypeToken<T?>() {}.type
        return gson.fromJson(this, type)
    }
    return null
}

fun JsonElement.asBooleanOrNull(): Boolean? {
    // Gson throws when an element cannot convert, for example a JsonObject read as a boolean.
    // runCatching turns that into null.
    return runCatching { this.asBoolean }.getOrNull()
}

fun JsonElement.asIntOrNull(): Int? {
    return runCatching { this.asInt }.getOrNull()
}

fun JsonElement.asJsonArrayOrNull(): JsonArray? {
    return runCatching { this.asJsonArray }.getOrNull()
}

fun JsonElement.asJsonObjectOrNull(): JsonObject? {
    return runCatching { this.asJsonObject }.getOrNull()
}

fun JsonElement.asStringOrEmpty(): String {
    return runCatching { this.asString }.getOrNull() ?: ""
}

fun JsonElement.asStringOrNull(): String? {
    return runCatching { this.asString }.getOrNull()
}

fun String.prettyJson(): String {
    return if (this.isJSONValid()) {
        // Validation runs first, so invalid text gives "" and parse is never reached with it.
        toPrettyJson(JsonParser().parse(this))
    } else ""
}

@JvmName("prettyJsonOf")
fun prettyJson(json: String) = json.prettyJson()

fun gson(includeNulls: Boolean = true): Gson =
    GsonBuilder().apply { if (includeNulls) serializeNulls() }.create()

fun createGson(includeNulls: Boolean = true) = gson(includeNulls)

fun getGson(includeNulls: Boolean = true) = gson(includeNulls)

/**
 * This uses its own builder without serializeNulls, so members whose value is JSON null are left
 * out of the printed objects.
 */
fun toPrettyJson(element: JsonElement): String = GsonBuilder().setPrettyPrinting().create().toJson(element)

@JvmName("toJsonOf")
fun toJson(value: Any?, includeNulls: Boolean = true): String = gson(includeNulls).toJson(value)

fun Any?.toJson(includeNulls: Boolean = true) = toJson(this, includeNulls)

fun jsonObjectOf(vararg args: Pair<String, Any?>): JsonObject {
    return JsonObject().appendPairs(*args)
}

fun merge(first: JsonObject?, second: JsonObject?): JsonObject {
    return jsonObjectOf()
        .appendAll(first)
        .appendAll(second)
}


inline fun <reified T> JsonElement.toBean(includeNulls: Boolean = true): T {
    val gson: Gson = gson(includeNulls)
    val type = object : TypeToken<T>() {}.type
    // Unlike toBeanOrNull, a mismatch between the JSON and T throws here.
    return gson.fromJson(this, type)
}

inline fun <reified T> JsonElement.toBeanOrNull(includeNulls: Boolean = true): T? {
    return runCatching {
        val gson: Gson = gson(true)
        val type = object : TypeToken<T>() {}.type
        gson.fromJson<T>(this, type)
    }.getOrNull()
}

inline fun <reified T> String.toBeanOrNull(includeNulls: Boolean = true): T? {
    return runCatching {
        gson(true)
            .fromJson<T>(this, object : TypeToken<T>() {}.type)
    }.getOrNull()
}

fun String.parseJsonElementOrNull(): JsonElement? {
    return if (this.isJSONValid()) {
        // Returns null for text that isJSONValid rejects, without throwing.
        JsonParser().parse(this)
    } else null
}

inline fun <reified T> toJsonObject(value: T, includeNulls: Boolean = true): JsonObject {
    val gson = gson(includeNulls)
    val element = gson.toJsonTree(value, object : TypeToken<T>() {}.type)
    // asJsonObject throws if T serializes to something other than an object, such as a string or a
    // list.
    return element.asJsonObject
}

/**
 * Valid JSON that is not an object gives null.
 */
fun String.parseJsonObjectOrNull(): JsonObject? {
    return parseJsonElementOrNull()?.asJsonObjectOrNull()
}

fun buildGson(enableSerializeNulls: Boolean = true) = gson(enableSerializeNulls)
