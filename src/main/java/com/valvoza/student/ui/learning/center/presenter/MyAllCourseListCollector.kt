/*
 * Fills a shared flag and course list from an emitted page, rebuilding the courses through
 * RecentLearnManager with the requested and starting page numbers.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** 全部课程结果收集器 — 结果写入 flag、list */
internal class MyAllCourseListCollector(
    private val flag: Ref.BooleanRef,
    private val list: ArrayList<Course>,
    private val showTempLearn: Boolean,
    private val requestPage: Int,
    private val startPage: Int,
) : FlowCollector<CourseListResult.Data?> {
    override suspend fun emit(p: CourseListResult.Data?) {
        // Set before the course check, so an empty page still updates it: flag 1 gives true,
        // anything else or a null page gives false.
        flag.element = p?.flag == 1
        list.clear()
        val courses = p?.courses.orEmpty()
        // Missing or empty courses skip both builders, so the list stays cleared.
        if (courses.isNotEmpty()) {
            // showTempLearn only picks which builder runs; both get the same page numbers and
            // courses.
            if (!showTempLearn) {
                list.addAll(RecentLearnManager.buildCourseList("", "", requestPage, startPage, courses))
            } else {
                list.addAll(RecentLearnManager.buildCourseListWithTempLearn("", "", requestPage, startPage, courses))
            }
        }
    }
}
