/*
 * Holds a selected range's first and last day, each null until its setter runs.
 */
package com.valvoza.base.ui.widget.calender.model

class CalendarSelectDay<T> {
    var startDay: T? = null
    var endDay: T? = null

    fun setFirstSelectDay(day: T) {
        startDay = day
    }

    fun setLastSelectDay(day: T) {
        endDay = day
    }
}
