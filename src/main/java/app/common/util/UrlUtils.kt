/*
 * Classifies stream URLs by their scheme and by the suffix of their path, and adds two integer
 * helpers: a clamped percentage and a ratio round-trip.
 */
package app.common.util

import android.net.Uri
import app.log.logStack

/**
 * A parse failure is logged and becomes null, so the suffix checks below count it as no match.
 */
fun String.parseUrlPath() = kotlin.runCatching { Uri.parse(this).path }.onFailure { it.logStack() }.getOrNull()

fun String.isHttpUrl() = isNotEmpty() && (startsWith("http://") || startsWith("https://"))

/**
 * m3u8地址
 */
fun String.isM3u8Url() = isHttpUrl() && parseUrlPath()?.endsWith(".m3u8") ?: false

/**
 * rtmp地址
 */
fun String.isRtmpUrl() = isNotEmpty() && startsWith("rtmp")

/**
 * flv地址
 */
fun String.isFlvUrl() = isHttpUrl() && parseUrlPath()?.endsWith(".flv") ?: false

/**
 * 计算百分比，单位"%"
 */
fun Int.calcPercent(dst: Int): Int? {
    // Returns null when this is negative, when dst is not positive, or when this exceeds dst. For
    // example, 1 of 3 gives 33.
    if (this >= 0 && dst > 0 && this <= dst) {
        return ((this.toFloat() / dst) * 100).toInt().coerceAtMost(100)
    }
    return null
}

/**
 * 单位转化
 */
fun Int.multiplyByRatio(ratio: Int) = (ratio * (this / ratio.toFloat())).toInt()
