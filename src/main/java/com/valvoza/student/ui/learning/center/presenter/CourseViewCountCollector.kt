/*
 * Copies the show-view-count flag from each emitted payload onto courses of the given types, then
 * runs onComplete on the main thread.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ViewCountField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class CourseViewCountCollector(
    private val courses: List<Course>,
    private val courseTypes: ArrayList<Int>,
    private val onComplete: () -> Unit
) : FlowCollector<ViewCountField.Data?> {
    override suspend fun emit(value: ViewCountField.Data?) {
        value?.let { viewCountList ->
            viewCountList.getItems()?.forEach { viewCountBean ->
                courses.filter { courseTypes.contains(it.getCourseType()) }.forEach { course ->
                    if (viewCountBean.getResourceId().contains(course.getResourceId())) {
                        course.setShowViewCount((viewCountBean.getShowViewCount() ?: 0) == 1)
                    }
                }
            }
        }
        // This runs even for a null payload, so the caller hears back after every emission.
        withContext(Dispatchers.Main) {
            onComplete()
        }
    }
}
