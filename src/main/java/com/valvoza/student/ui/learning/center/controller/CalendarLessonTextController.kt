/*
 * Keeps a shared map from "yyyy-MM-dd" date keys to lesson-count labels, filled by
 * LearnCenterApi.getCountByDate and read when the calendar is drawn. requireLessonCount fetches in
 * the given coroutine scope and adds to the map, so text and weekCount only see dates from
 * requests that have already finished. clear empties the map. Server keys must match the
 * currentDate format to be found.
 */
package com.valvoza.student.ui.learning.center.controller

import androidx.lifecycle.LifecycleCoroutineScope
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.google.gson.JsonObject
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import kotlinx.coroutines.launch

object CalendarLessonTextController {
    private var dataSource = mutableMapOf<String, String>()

    /**
     * Zero-pads month and day, so month 3 and day 7 become "03" and "07".
     */
    private val Calendar.currentDate: String
        get() {
            var s = ""
            s += year.toString() + "-"
            s += if (month < 10) {
                "0" + month
            } else {
                month
            }.toString() + "-"
            s += if (day < 10) {
                "0" + day
            } else {
                day
            }.toString()
            return s
        }

    fun clear() {
        dataSource.clear()
    }

    fun requireLessonCount(
        start: String,
        end: String,
        scope: LifecycleCoroutineScope,
        calendar: CalendarView,
        callback: ((success: Boolean) -> Unit)? = null,
    ) {
        scope.launch {
            runCatching {
                LearnCenterApi.getCountByDate(
                    start,
                    end,
                    app_id = UserShopManager.getShopId()
                ).also {
                    if (it is JsonObject) {
                        for (key in it.keySet()) {
                            // A null count is stored as 0. Entries from earlier requests remain
                            // until clear is called.
                            dataSource[key] = (it.get(key)?.asInt ?: 0).toString() + "节"
                        }
                    }
                }
            }.onSuccess {
                // 重新设置标记以刷新日历显示
                calendar.setSchemeDate(emptyMap())
                callback?.invoke(true)
            }.onFailure {
                println()
                // Entries written before the exception stay in the map.
                callback?.invoke(false)
            }
        }
    }

    fun text(c: Calendar): String {
        // Dates with no stored count show an empty string.
        return dataSource[c.currentDate] ?: ""
    }

    // 统计给定日期内的课程节数总和
    fun weekCount(calendars: List<Calendar>?): Int {
        if (calendars.isNullOrEmpty()) {
            return 0
        }
        var count = 0
        for (calendar in calendars) {
            if (!dataSource[calendar.currentDate].isNullOrEmpty()) {
                // Strips the suffix to get the number back, so "3节" adds 3 to the total.
                count += (dataSource[calendar.currentDate]?.replace("节", "")?.toInt() ?: 0)
            }
        }
        return count
    }
}
