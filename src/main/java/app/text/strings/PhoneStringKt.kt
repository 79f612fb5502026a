/*
 * Null-and-blank helpers for strings, plus masking of 11-character phone numbers.
 */
package app.text.strings

/**
 * 为 null 或空白时返回 null
 */
fun String?.nullIfBlank(): String? {
    return if (this.isNullOrBlank()) null
    else this
}

/**
 * 为 null 或裁剪前后空白后为空时返回 null
 */
fun String?.nonBlankOrNull(): String? {
    // A null receiver returns itself, which is null. A blank one such as "  " trims to empty and
    // also gives null, so both paths match nullIfBlank.
    return if (this == null || this.trim().isNotEmpty()) this
    else null
}

fun CharSequence?.isNotNullOrBlank() = !isNullOrBlank()

fun CharSequence?.isNotNullOrEmpty() = !isNullOrEmpty()

fun String.maskPhone(): String {
    // Any length other than 11 is returned unchanged, unmasked.
    if (length != 11) return this
    val sb = StringBuffer()
    // Keeps the first 3 and last 4 characters and replaces the middle 4, e.g. "12345678901" →
    // "123****8901".
    sb.append(subSequence(0, 3))
    sb.append("****")
    sb.append(subSequence(7, length))
    return sb.toString()
}
