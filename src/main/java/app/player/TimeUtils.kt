/*
 * Compares timestamp strings with the current clock. One method classifies a start/end window as
 * not given, not started, running or ended. The other gives a hint when a start time lies within a
 * day of now, in either direction. Each call builds its own SimpleDateFormat, and parse failures
 * fall back to a default result instead of throwing.
 */
package app.player

import app.log.logDebug
import com.blankj.utilcode.util.ObjectUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object TimeUtils {
    val timeKey = "time"

    /**
     * 未传开始时间返回 -1；未开始返回 0；已开始返回 1 或 2
     */
    fun compareTimeRange(
        start: String?,
        end: String?,
        resourceType: Int = -1
    ): Int {
        val spf = SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault()
        )
        if (null == start || start.isEmpty()) {
            return -1
        }
        try {
            val start_time = spf.parse(start).time
            val current_time = Date().time
            if (null == end || end.isEmpty()) {
                // With no end time, the window never ends, so the result is 1 once now is past the
                // start and 0 otherwise.
                return if (current_time > start_time) 1 else 0
            }
            val end_time = spf.parse(end).time
            logDebug("start.time is $start_time, current.time is $current_time, end.time is $end_time")
            // When now is at or before the start, or when parsing fails, control falls through to
            // the final return of 0.
            if (current_time > start_time) {
                // 已过开始时间：资源类型为 3 或已过结束时间返回 2，否则返回 1
                return if (3 == resourceType) {
                    2
                } else {
                    if (current_time >= end_time) 2 else 1
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun getStartHint(date: String): String {
        var hint = ""
        if (ObjectUtils.isEmpty(date)) {
            return hint
        }
        val spf =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        try {
            val s_date = spf.parse(date)
            val c_date = Date()
            // Because abs is applied, a start time 10 hours in the past counts the same as one 10
            // hours ahead, and both yield the hint.
            val diff = abs(c_date.time - s_date.time)
            val day = diff / (24 * 60 * 60 * 1000)
            val remainder = diff % (24 * 60 * 60 * 1000)
            if (day < 1) {
                hint = "即将开始"
            }
        } catch (e: ParseException) {
        }
        return hint
    }
}
