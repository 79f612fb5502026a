package com.valvoza.base.tools.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A null receiver adds nothing. The result is a new flat array, and neither operand is changed.
 */
infix operator fun JSONArray?.plus(other: JSONArray): JSONArray =
  jsonArrayOf().append(this).append(other)

/**
 * Returns true for either a JSON object or a JSON array document.
 */
fun String.isJSONValid(): Boolean {
  try {
    JSONObject(this)
  } catch (e: JSONException) {
    try {
      JSONArray(this)
    } catch (ee: JSONException) {
      return false
    }
  }
  return true
}

fun JSONArray.append(array: JSONArray?): JSONArray {
  array?.forEach { append(it) }
  return this
}

fun JSONArray.forEach(action: (Any) -> Unit) {
  for (index in 0 until this.length()) {
    action(this[index])
  }
}

// Null elements are skipped.
fun JSONArray.append(vararg array: Any?): JSONArray {
  array.forEach { it?.also { put(it) } }
  return this
}

fun jsonArrayOf(vararg array: Any?) =
  JSONArray().append(*array)

fun Collection<*>.toJsonArray(): JSONArray {
  return JSONArray().apply {
    // Null elements are dropped, so the array can be shorter than the collection.
    this@toJsonArray.forEach { append(it) }
  }
}

fun emptyJsonArray() = JSONArray()

/** Adds [value] under [name] unless it is null. */
fun JSONObject.putValue(name: String, value: Any?): JSONObject = apply { if (value != null) put(name, value) }

fun newJSONArray() = JSONArray()

fun JSONArray.addItem(item: Any?): JSONArray = put(item)

fun JSONObject.appendAny(name: String, value: Any?): JSONObject = put(name, value)

fun JSONObject.appendInt(name: String, value: Int): JSONObject = put(name, value)

fun JSONObject.appendLong(name: String, value: Long): JSONObject = put(name, value)

/** Copies every field of [other] into this object. */
fun JSONObject.fill(other: JSONObject?): JSONObject = apply { other?.keys()?.forEach { put(it, other.get(it)) } }

/** The object as JSON text (for a field that carries JSON as a string). */
fun toJsonString(json: JSONObject): String = json.toString()

fun Collection<*>.toJSONArray(): JSONArray = toJsonArray()

fun String.toJSONObject(): JSONObject = JSONObject(this)

fun String.toJsonObject(): JSONObject = toJSONObject()

/** The text as a JSON object, or null when it is not one. */
fun String.jsonObjectOrNull(): JSONObject? = runCatching { JSONObject(this) }.getOrNull()

fun newJsonObject(vararg pairs: Pair<String, Any?>): JSONObject =
    JSONObject().apply { pairs.forEach { putValue(it.first, it.second) } }
