package com.valvoza.base.tools.json

import org.json.JSONArray
import org.json.JSONObject

/** JSON text indented two spaces a level; text that is no JSON object or array stays as it is. */
object JsonFormatter {
    fun format(json: String): String = runCatching {
        if (json.trimStart().startsWith("[")) JSONArray(json).toString(2) else JSONObject(json).toString(2)
    }.getOrDefault(json)
}

fun String.formatJson(): String = JsonFormatter.format(this)
