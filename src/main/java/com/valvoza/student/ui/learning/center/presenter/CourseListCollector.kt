/*
 * Replaces the caller's course list with the courses of each emitted page and ignores the page
 * flag.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.flow.FlowCollector

/** 课程列表收集器 — 仅写入 list */
internal class CourseListCollector(
    private val list: ArrayList<Course>,
) : FlowCollector<CourseListResult.Data?> {
    override suspend fun emit(p: CourseListResult.Data?) {
        // A null page or null courses leave the list empty after this clear.
        list.clear()
        list.addAll(p?.courses.orEmpty())
    }
}
