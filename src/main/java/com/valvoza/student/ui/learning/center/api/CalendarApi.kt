package com.valvoza.student.ui.learning.center.api

import android.content.Context
import component.bridge.callAction

object CalendarApi {
    fun openCalendar(context: Context) = callAction("learning-center-ui", "jumpCalendar", context = context)

    fun jumpToCalendar() = callAction("learning-center-ui", "jumpCalendar")
}
