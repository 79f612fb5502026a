package com.valvoza.teacher.ui.galmenix.common.redpack.utils

import java.text.SimpleDateFormat
import java.util.Locale

object TimeFormatUtils {
    /** "yyyy-MM-dd HH:mm:ss" (the server's send_time) to epoch milliseconds. */
    fun parseToMillis(time: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)?.time ?: System.currentTimeMillis()
}
