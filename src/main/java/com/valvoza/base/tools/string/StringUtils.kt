package com.valvoza.base.tools.string

import org.json.JSONObject

object StringUtils {
    fun emptyToNull(text: String?): String? = text?.takeIf { it.isNotEmpty() }

    fun nullIfEmpty(text: String?) = emptyToNull(text)

    /**
     * The page's title from its JSON message; null when there is none.
     */
    fun extractTitle(json: String?): String? =
        runCatching { JSONObject(json ?: "").optString("title") }.getOrNull()?.takeIf { it.isNotBlank() }
}
