package com.valvoza.base.tools.string

import app.ext2.formatPhoneNum
import app.text.strings.nonBlankOrNull
import org.json.JSONObject

object StringUtils {
    /** A Chinese mainland number in 3-4-4 groups ("138 0000 0001"); any other number as it is. */
    fun formatPhone(phone: String?, isChina: Boolean): String {
        val digits = phone.orEmpty()
        if (!isChina || digits.length != 11) return digits
        return "${digits.substring(0, 3)} ${digits.substring(3, 7)} ${digits.substring(7)}"
    }

    /** The middle four digits of a Chinese mainland number hidden ("138****0001"). */
    fun maskPhone(phone: String?, isChina: Boolean = true): String {
        val digits = phone.orEmpty()
        if (!isChina || digits.length != 11) return digits
        return digits.replaceRange(3, 7, "****")
    }
    /** The text without surrounding blanks. */
    fun normalize(text: String?): String? = text?.trim()

    fun emptyToNull(text: String?): String? = text?.takeIf { it.isNotEmpty() }

    fun nullIfEmpty(text: String?) = emptyToNull(text)

    fun nullIfBlank(text: String?): String? = text?.takeIf { it.isNotBlank() }

    /** 去掉两端的双引号 */
    fun unquote(text: String?): String? = text?.removeSurrounding("\"")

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

fun formatPhone(phone: String?, isChina: Boolean) = StringUtils.formatPhone(phone, isChina)

fun String?.formatPhoneNumber(isChina: Boolean) = StringUtils.formatPhone(this, isChina)

fun String?.hideMobile(isChina: Boolean) = StringUtils.maskPhone(this, isChina)

/** The text URL-encoded (UTF-8) for a response field; null gives "". */
fun String?.encodeForResponse(): String = java.net.URLEncoder.encode(orEmpty(), "UTF-8")

fun String?.notBlank(): String? = StringUtils.nullIfBlank(this)

fun String?.checkBlank(): String? = notBlank()

fun String?.nullIfEmpty(): String? = StringUtils.nullIfEmpty(this)

/** The trimmed text; null when nothing is left. */
fun String?.trimOrNull(): String? = this?.trim()?.ifEmpty { null }

/** Null when the text is null or blank. */
fun String?.nonBlank(): String? = nonBlankOrNull()
