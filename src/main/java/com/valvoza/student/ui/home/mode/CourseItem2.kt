package com.valvoza.student.ui.home.mode

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

/** A row of the home page's "my courses" list; the last row draws no divider. */
class CourseItem2 {
    var course: Course? = null
    var isLast = false
    val showLine get() = !isLast
}
