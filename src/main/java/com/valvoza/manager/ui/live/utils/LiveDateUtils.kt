package com.valvoza.manager.ui.live.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Today and yesterday as "yyyy-MM-dd", the days the live's viewer list is asked for. */
object LiveDateUtils {
    private fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)

    fun currentDay() = day(0)

    fun pastDay() = day(-1)
}
