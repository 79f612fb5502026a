/*
 * Formatting helpers for display. padZero pads single digits, formatDuration splits a count of
 * seconds into padded hours, minutes and seconds, and convertDateFormat re-renders a date string
 * from one pattern into another.
 */
package app.common.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

//补零操作
fun Long.padZero(): String {
    return buildString {
        // Only one zero is ever added, so 7 becomes "07" and 123 stays "123".
        if (this@padZero < 10) {
            append("0")
        }
        append(this@padZero.toString())
    }
}

fun Long.formatDuration(alwaysShowHours: Boolean =false): String {
    // For example, 3725 gives hours 1 and leftSecond 125, which formats as "01:02:05". The value
    // 125 without alwaysShowHours gives "02:05".
    val hours = this / 3600
    val leftSecond = this % 3600
    return if (alwaysShowHours || hours != 0L) {
        "${hours.padZero()}:${(leftSecond / 60).padZero()}:${(leftSecond % 60).padZero()}"
    } else {
        "${(leftSecond / 60).padZero()}:${(leftSecond % 60).padZero()}"
    }
}

@SuppressLint("SimpleDateFormat")
fun String.convertDateFormat(
    srcFormat: String = "yyyy-MM-dd HH:mm:ss",
    dstFormat: String = "yyyy.MM.dd HH:mm"
): String {
    try {
        // Both formatters are created on each call, so no formatter is shared between threads.
        // They use the default locale and time zone.
        val srcSDF = SimpleDateFormat(srcFormat)
        val dstSDF = SimpleDateFormat(dstFormat)
        val srcDate = srcSDF.parse(this)
        return dstSDF.format(srcDate)
    } catch (e: Exception) {
        // 解析失败时返回原字符串
    }
    return this
}
