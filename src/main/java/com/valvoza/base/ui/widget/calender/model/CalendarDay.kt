/*
 * A calendar date as three integers, compared and hashed by value.
 */
package com.valvoza.base.ui.widget.calender.model

data class CalendarDay(val year: Int, val month: Int, val day: Int)
