package com.valvoza.base.tools.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Month texts for filters: shown as "2024年05月", sent as "2024-05". */
object DateExt {
    fun formatDisplayMonth(date: Date): String = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date)

    fun formatMonth(date: Date): String = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date)
}

/** A day as "yyyy-MM-dd". */
fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
