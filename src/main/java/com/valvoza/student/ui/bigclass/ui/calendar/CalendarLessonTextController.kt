/*
 * Keeps per-day lesson-count labels for a calendar view in one shared map, keyed by zero-padded
 * "year-MM-dd" strings. requireLessonCount fills the map from a lesson-count query, and text reads
 * a day's label from it. Entries stay across queries until clear is called.
 */
package com.valvoza.student.ui.bigclass.ui.calendar

import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.JsonObject
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import kotlinx.coroutines.launch

/**
 * 日历的课程数量提示显示数量控制器
 */
object CalendarLessonTextController {

    private var dataSource: MutableMap<String, String> = mutableMapOf()

    private fun formatDate(calendar: Calendar): String {
        val month = calendar.month
        val day = calendar.day

        // Pads single digits, so month 3 becomes "03" and month 12 stays "12".
        val monthStr = if (month < 10) {
            "0$month"
        } else {
            month
        }

        val dayStr = if (day < 10) {
            "0$day"
        } else {
            day
        }

        return "${calendar.year.toString()}-$monthStr-$dayStr"
    }

    fun clear() {
        dataSource.clear()
    }

    fun requireLessonCount(
        start: String,
        end: String,
        scope: LifecycleCoroutineScope,
        calendar: CalendarView
    ) {
        scope.launch {
            runCatching {
                (BigclassApi.queryLessonCount(
                    start,
                    end,
                    1
                ) as? JsonObject)?.let {
                    // Each response key is stored as-is with its count plus "节"; a missing count
                    // leaves just "节".
                    it.keySet().forEach { key ->
                        dataSource[key] = "${it.get(key)?.asJsonObject?.get("count")?.asString ?: ""}节"
                    }
                }
            }.onSuccess {
                // Runs only if the query and parsing threw nothing; on failure the trace is
                // printed and earlier entries stay.
                calendar.setSchemeDate(mapOf())
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Builds the same padded key as formatDate, so day 7 of month 3 looks up "year-03-07"; days
     * with no entry give "".
     */
    fun text(c: Calendar): String {
        return dataSource[
            "${c.year.toString()}-${if (c.month < 10) "0" + c.month else c.month}-${if (c.day < 10) "0" + c.day else c.day}"
        ] ?: ""
    }

}
