package com.valvoza.student.ui.learning.center

import android.view.View
import com.haibin.calendarview.Calendar

/** yyyy-MM-dd of a calendar day. */
fun formatDateString(calendar: Calendar) = ViewHelper.formatDate(calendar)

/** The exclusive end of a day's query: the next day, yyyy-MM-dd. */
fun toEndTimeString(date: String) = ViewHelper.nextDate(date)

/** 周一 … 周日 of a calendar day. */
fun getWeekDayText(calendar: Calendar) = "周" + "日一二三四五六"[calendar.week]

fun rotateArrow(view: View) = ViewHelper.toggleArrow(view)
