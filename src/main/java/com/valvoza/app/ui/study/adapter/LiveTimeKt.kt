package com.valvoza.app.ui.study.adapter

import java.text.SimpleDateFormat
import java.util.Locale

/** A live's start ("yyyy-MM-dd HH:mm:ss") as its card shows it: "今天 19:00" today, else "03-10 19:00"; other text as it is. */
internal fun String.formatLiveTime(): String {
    val date = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(this) }.getOrNull() ?: return this
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
    return if (startsWith(today)) "今天 " + SimpleDateFormat("HH:mm", Locale.CHINA).format(date)
    else SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date)
}
