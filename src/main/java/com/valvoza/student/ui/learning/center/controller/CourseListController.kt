/*
 * Keeps the activity given to attach and hands each tapped calendar item to a LiveClassController
 * built on that activity.
 */
package com.valvoza.student.ui.learning.center.controller

import androidx.fragment.app.FragmentActivity
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo

/** Opens a lesson tapped in the learning centre's calendar list. */
class CourseListController {
    private var activity: FragmentActivity? = null

    fun attach(activity: FragmentActivity?) {
        this.activity = activity
    }

    /**
     * Yields false when attach has not been called or was given null; otherwise it yields the
     * result of calendarLessonClick.
     */
    fun handleItemClick(item: CourseCalendarItemInfo) = activity?.let { LiveClassController(it).calendarLessonClick(item) } ?: false
}
