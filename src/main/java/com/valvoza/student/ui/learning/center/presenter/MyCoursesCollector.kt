/*
 * Turns one parsed page of courses into the view model's bound list and a course map, then stores
 * the has-more flag with that map in resultRef for the caller.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class MyCoursesCollector(
    private val model: CoursePageViewModel,
    private val position: Int,
    private val courses: List<Course>,
    private val resultRef: Ref.ObjectRef<Pair<Boolean, Map<Int, Course>>>,
    private val appId: String
) : FlowCollector<CourseListResult.Data?> {
    override suspend fun emit(value: CourseListResult.Data?) {
        val tempCourses = mutableListOf<Course>()
        val coursesMap = mutableMapOf<Int, Course>()
        // Tab type 10 reads latestCourses, others read courses; a null page or list falls back to
        // empty.
        val retryCourses = when (model.getTabType()) {
            10 -> value?.latestCourses
            else -> value?.courses
        } ?: emptyList()

        // Pinned courses go into tempCourses before binding, only on page 1 and only when some
        // were passed in.
        if (model.needsTopList() && position == 1 && courses.isNotEmpty()) {
            model.addPinnedCourses(tempCourses, courses)
        }

        val finalCourses = if (model.needsTopList()) {
            val targetStudyId = position
            withContext(Dispatchers.IO) { recentLearnBlock(appId, targetStudyId, retryCourses) }
        } else {
            retryCourses
        }

        model.bindCourses(tempCourses, finalCourses, model.getTabType())
        model.bindResultMap(tempCourses, coursesMap, 0, 0)
        // Tab type 10 always reports more; otherwise only hasMore == 1 counts, so a null page
        // gives false.
        val hasMore = when (model.getTabType()) {
            10 -> true
            else -> value?.hasMore == 1
        }
        resultRef.element = Pair(hasMore, coursesMap)
        return
    }
}
