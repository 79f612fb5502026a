package com.valvoza.base.tools.string

import app.ext2.formatPhoneNum
import org.json.JSONObject

object StringUtils {
    fun emptyToNull(text: String?): String? = text?.takeIf { it.isNotEmpty() }

    /**
     * The page's title from its JSON message; null when there is none.
     */
    fun extractTitle(json: String?): String? =
        runCatching { JSONObject(json ?: "").optString("title") }.getOrNull()?.takeIf { it.isNotBlank() }

    fun formatPhone(phone: String): String = phone.formatPhoneNum()
}
