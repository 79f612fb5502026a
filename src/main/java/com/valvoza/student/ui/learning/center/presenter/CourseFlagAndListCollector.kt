/*
 * Copies each emitted course page into a caller-owned boolean reference and course list, which the
 * caller reads once collection ends.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** 课程列表收集器 — 结果写入 flag、list */
internal class CourseFlagAndListCollector(
    private val flag: Ref.BooleanRef,
    private val list: ArrayList<Course>,
) : FlowCollector<CourseListResult.Data?> {
    override suspend fun emit(p: CourseListResult.Data?) {
        // True only for a non-null page whose flag is 1; a null page gives false.
        flag.element = p?.flag == 1
        list.clear()
        list.addAll(p?.courses.orEmpty())
    }
}
