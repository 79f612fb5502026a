/*
 * Turns second counts and dates into display strings. The helpers zero-pad to two digits, split
 * seconds into day/hour/minute/second, cap and split numbers into digits, and format or reparse
 * dates with SimpleDateFormat patterns. padTwo backs the duration formatters.
 */
package app.time

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * 显示两位数，不足补零
 */
fun padTwo(seconds: Int): String {
    val sb = StringBuilder()
    // Only values below 10 get a leading zero: 7 → "07", 12 → "12", 123 → "123".
    if (seconds < 10) {
        sb.append("0")
    }
    sb.append(seconds.toString())
    return sb.toString()
}

/**
 * 显示两位数，不足补零
 */
fun padTwo(seconds: Long): String {
    val sb = StringBuilder()
    if (seconds < 10) {
        sb.append("0")
    }
    sb.append(seconds.toString())
    return sb.toString()
}

@JvmName("padTwoOf")
fun Long.padTwo(): String = padTwo(this)

/**
 * 转换秒为拆分好的时间
 */
fun Long.toTimeSpan(): XETime {
    // e.g. 90061 s → 1 day (86400), 1 hour (3600), 1 minute (60), 1 second. The original count is
    // kept as totalSeconds.
    val day = this / (24 * 3600)
    val hour = this % (24 * 3600) / 3600
    val minute = this % 3600 / 60
    val second = this % 60
    return XETime(day, hour, minute, second, this)
}

/**
 * 按照10进制拆分
 */
fun Long.splitByTen(max: Long = 99L): Pair<String, String> {
    // Caps the value at max before splitting: 7 → ("0","7"), 123 → 99 → ("9","9").
    val min = min(this, max)
    return Pair((min / 10L).toString(), (min % 10L).toString())
}

fun Date.formatWithPattern(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

fun Long.formatDuration(displayHour: Boolean = false): String {
    val hour = this / 3600
    val minute = this % 3600 / 60
    val second = this % 60
    val sb = StringBuilder()
    // The hour part is shown only when asked for or non-zero: 125 → "02:05", 3725 → "01:02:05",
    // and 125 with displayHour → "00:02:05".
    if (displayHour || hour != 0L) {
        sb.append(padTwo(hour))
        sb.append(":")
    }
    sb.append(padTwo(minute))
    sb.append(":")
    sb.append(padTwo(second))
    return sb.toString()
}

@SuppressLint("SimpleDateFormat")
fun String.reformatTime(savedFormat: String = "yyyy-MM-dd HH:mm:ss", displayFormat: String = "yyyy.MM.dd HH:mm"): String {
    return try {
        // Any parse or format failure, including a null parse result, falls through to the catch,
        // which returns the input unchanged.
        val parse = SimpleDateFormat(savedFormat).parse(this)
        return SimpleDateFormat(displayFormat).format(parse)
    } catch (e: Exception) {
        this
    }
}

/**
 * 以分和秒显示
 */
fun formatMinutesSeconds(durationSecond: Long): String {
    // Minutes are not wrapped at 60, e.g. 3725 → 62 minutes and 5 seconds → "62:05".
    val minute = (durationSecond / 60)
    val second = durationSecond % 3600 % 60
    return "${padTwo(minute)}:${padTwo(second)}"
}
