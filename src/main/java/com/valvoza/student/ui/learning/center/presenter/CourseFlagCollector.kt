/*
 * Writes each emitted course page into a shared boolean reference and a caller-owned course list.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** 课程列表收集器 — 结果写入 flag、list */
internal class CourseFlagCollector(
    private val flag: Ref.BooleanRef,
    private val list: ArrayList<Course>,
) : FlowCollector<CourseListResult.Data?> {
    override suspend fun emit(p: CourseListResult.Data?) {
        flag.element = p?.flag == 1
        // Clearing first leaves only the latest page's courses; a null page or null course list
        // leaves the list empty.
        list.clear()
        list.addAll(p?.courses.orEmpty())
    }
}
