/*
 * Calendar extensions for copying, reading and setting time fields, shifting dates, counting whole
 * days between two calendars, and formatting. Most setters and add methods change the receiver in
 * place. daysAfter works on a copy, so the argument is left untouched.
 */
package app.time

import java.util.Calendar

fun Calendar.copy(): Calendar {
    // clone gives an independent Calendar, so changing the copy leaves the original as it was.
    return clone() as Calendar
}

fun Calendar.getHourOfDay(): Int {
    return get(Calendar.HOUR_OF_DAY)
}

fun Calendar.setHourOfDay(value: Int) {
    set(Calendar.HOUR_OF_DAY, value)
}

fun Calendar.getMinute(): Int {
    return get(Calendar.MINUTE)
}

fun Calendar.setMinute(value: Int) {
    set(Calendar.MINUTE, value)
}

fun Calendar.getSeconds(): Int {
    return get(Calendar.SECOND)
}

fun Calendar.setSeconds(value: Int) {
    set(Calendar.SECOND, value)
}

fun Calendar.getMillis(): Int {
    return get(Calendar.MILLISECOND)
}

fun Calendar.setMillis(value: Int) {
    set(Calendar.MILLISECOND, value)
}

/**
 * 格式化时间
 */
fun Calendar.formatTime(format: String = ""): String {
    return time.formatWithPattern(format)
}

/**
 * 给日历增加时间
 */
fun Calendar.addMinutes(value: Int) = apply {
    add(Calendar.MINUTE, value)
}

/**
 * 给日历增加时间
 */
fun Calendar.addDays(value: Int) = apply {
    add(Calendar.DAY_OF_YEAR, value)
}

/**
 * True only when this calendar is later and falls on a different day-of-year. Only the day-of-year
 * field is compared, not the year.
 */
fun Calendar.isAfterDay(s: Calendar): Boolean {
    if (after(s)) {
        return get(Calendar.DAY_OF_YEAR) != s.get(Calendar.DAY_OF_YEAR)
    }
    return false
}

/**
 * 在 s 之后的天数（同一天为 0）
 */
fun Calendar.daysAfter(s: Calendar): Int {
    // Steps a copy of s forward one day at a time, keeping its time of day. e.g. s = 1st 09:00 and
    // this = 3rd 10:00: after 2nd 09:00 and 3rd 09:00 the day-of-year matches, so the loop stops
    // with 2.
    val day = s.copy()
    var days = 0
    while (isAfterDay(day)) {
        day.addDays(1)
        days++
    }
    return days
}

/**
 * 格式化日期
 */
fun Calendar.formatDate(format: String = ""): String {
    return time.formatWithPattern(format)
}
