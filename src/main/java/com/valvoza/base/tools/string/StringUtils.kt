package com.valvoza.base.tools.string

import app.ext2.formatPhoneNum
import org.json.JSONObject

object StringUtils {
    fun emptyToNull(text: String?): String? = text?.takeIf { it.isNotEmpty() }

    fun nullIfEmpty(text: String?) = emptyToNull(text)

    /**
     * The page's title from its JSON message; null when there is none.
     */
    fun extractTitle(json: String?): String? =
        runCatching { JSONObject(json ?: "").optString("title") }.getOrNull()?.takeIf { it.isNotBlank() }

    fun formatPhone(phone: String): String = phone.formatPhoneNum()

    /**
     * The page's title from its JSON message; empty when there is none.
     */
    fun extractText(json: String?): String = extractTitle(json) ?: ""
}

/**
 * A page's message as JSON text: a JSON-quoted string is unquoted; null or blank gives null.
 */
fun String?.toJsonString(): String? {
    if (isNullOrBlank()) return null
    val text = trim()
    return if (text.startsWith("\"")) runCatching { org.json.JSONTokener(text).nextValue() as String }.getOrDefault(text) else text
}
