package com.valvoza.student.ui.learning.center

import android.view.View
import com.haibin.calendarview.Calendar
import java.text.SimpleDateFormat
import java.util.Locale

/** View helpers of the learning centre's filters. */
object ViewHelper {
    /** Turns a filter's arrow half a turn (open ↔ closed). */
    fun toggleArrow(view: View) {
        view.animate().rotation(if (view.rotation == 0f) 180f else 0f).setDuration(150).start()
    }

    /** yyyy-MM-dd of a calendar day. */
    fun formatDate(calendar: Calendar) = String.format(Locale.CHINA, "%04d-%02d-%02d", calendar.year, calendar.month, calendar.day)

    /** The day after a yyyy-MM-dd date, in the same form. */
    fun nextDate(date: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val day = java.util.Calendar.getInstance()
        day.time = format.parse(date)!!
        day.add(java.util.Calendar.DAY_OF_MONTH, 1)
        return format.format(day.time)
    }
}
