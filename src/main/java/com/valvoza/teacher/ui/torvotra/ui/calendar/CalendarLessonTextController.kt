/*
 * Caches a lesson-count label for each day of a date range so calendar cells can show it.
 * requireLessonCount runs the query in the caller's lifecycle scope and replaces the cache with
 * the parsed response. It then resets the calendar's scheme data so the cells redraw and read
 * their labels through text.
 */
package com.valvoza.teacher.ui.torvotra.ui.calendar

import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.JsonObject
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import kotlinx.coroutines.launch

/**
 * 暂存日历中每天的课节数（键为 yyyy-MM-dd），供日历单元格显示文字
 */
object CalendarLessonTextController {
    private var lessonCounts: MutableMap<String, String> = mutableMapOf()

    private fun formatDate(calendar: Calendar): String {
        val intYear: Int = calendar.year
        val intMonth: Int = calendar.month
        val intDay: Int = calendar.day
        // Zero-pads month and day to two digits, e.g. year 2024, month 3, day 7 gives
        // "2024-03-07", so lookups match the cache keys.
        return "$intYear-${if (intMonth < 10) "0$intMonth" else intMonth}-${if (intDay < 10) "0$intDay" else intDay}"
    }

    fun clear() {
        lessonCounts.clear()
    }

    fun requireLessonCount(start: String, end: String, scope: LifecycleCoroutineScope, calendar: CalendarView) {
        scope.launch {
            runCatching {
                // If the result is not a JsonObject, the cache is left unchanged, but the calendar
                // is still refreshed.
                val result = BigclassApi.queryLessonCount(start, end, 4)
                /** 对返回的JsonObject进行解析，先清空再写入每天的课节数 */
                (result as? JsonObject)?.let { countJsonDataClass ->
                    clear()
                    // Each key's "count" string gets 节 appended; a missing count yields only "节".
                    countJsonDataClass.keySet().forEach { date ->
                        lessonCounts[date] = "${countJsonDataClass[date]?.asJsonObject?.get("count")?.asString ?: ""}节"
                    }
                }
            }.onSuccess {
                /** 重新设置一次Scheme, 使日历的Text刷新 */
                calendar.setSchemeDate(emptyMap())
            }.onFailure {
                // Failures are only logged, and the calendar is not refreshed.
                it.printStackTrace()
            }
        }
    }

    /**
     * Days without an entry show an empty string.
     */
    fun text(c: Calendar): String = lessonCounts[formatDate(c)] ?: ""
}
