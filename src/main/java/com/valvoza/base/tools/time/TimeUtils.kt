package com.valvoza.base.tools.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** 毫秒转 "分:秒"，满一小时为 "时:分:秒" */
    fun formatTime(ms: Long): String {
        val s = (ms / 1000).coerceAtLeast(0)
        return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%02d:%02d".format(s / 60, s % 60)
    }

    /** Whether "yyyy-MM-dd HH:mm:ss" [startTime] is still ahead (a time that can't be read is not). */
    fun isWithinPreStartWindow(startTime: String): Boolean {
        val start = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(startTime) }.getOrNull() ?: return false
        return System.currentTimeMillis() < start.time
    }
}

/** 毫秒时间戳转 "yyyy-MM-dd HH:mm:ss" */
fun Long.formatTimestamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(this))
