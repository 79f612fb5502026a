/*
 * Gathers the distinct resource ids of courses of types 8, 6 or 5 and requests their view-count
 * fields. It hands the parsed data to CourseViewCountCollector, which flags matching courses in
 * displayedCourses.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ViewCountField
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.base.tools.json.newJSONArray
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

internal suspend fun loadViewCountField(
    courses: List<Course>,
    displayedCourses: List<Course>,
    onComplete: () -> Unit
) {
    // The collector reuses this list, so it filters displayed courses by the same types.
    val courseTypes = arrayListOf(8, 6, 5)
    val arrayField = newJSONArray()

    courses.filter { courseTypes.contains(it.getCourseType()) }.map { it.getResourceId() }.distinct().let {
        if (it.isNotEmpty()) {
            it.forEach { productName ->
                arrayField.put(productName)
            }
        }
    }

    // When no course qualifies, nothing is requested and onComplete is never called.
    if (arrayField.length() == 0) {
        return
    }

    // Errors are caught before collect, so a failed request emits nothing and skips onComplete.
    MyStudyApi.getViewCountField2(arrayField).map {
        it.getData()?.parse() as ViewCountField.Data?
    }.catch {
        // Errors are ignored
    }.collect(CourseViewCountCollector(displayedCourses, courseTypes, onComplete))
}
