package com.valvoza.base.ui.widget.calender.model

class CalendarSelectDay<T> {
    var startDay: T? = null
    var endDay: T? = null
}
