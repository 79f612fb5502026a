package com.valvoza.manager.ui.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A count as shown on a live row: up to 9999 as is, then in 万 with one decimal. */
fun Int.formatCount(): String = if (this < 10000) toString() else String.format(Locale.CHINA, "%.1f万", this / 10000.0)

/** The live screens' times: "yyyy-MM-dd HH:mm". */
object DateFormatter {
    private fun pattern() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    fun format(date: Date): String = pattern().format(date)

    /** A duration in seconds as hours and minutes. */
    fun formatDate(seconds: Int): String = if (seconds >= 3600) "${seconds / 3600}小时${seconds % 3600 / 60}分钟" else "${seconds / 60}分钟"

    /** A served time ("yyyy-MM-dd HH:mm:ss") without its seconds; another text stays as it is. */
    fun formatTime(time: String): String = runCatching {
        format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)!!)
    }.getOrDefault(time)
}
