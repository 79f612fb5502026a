/*
 * Forwards an error-course click, with its course and list position, straight to the provider's
 * showCourseError.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

/**
 * 错误课程点击事件监听器
 */
class CourseErrorListener(
    private val provider: AdapterProvider
) : Function2<Course, Int, Unit> {
    
    override fun invoke(data: Course, position: Int) {
        provider.showCourseError(data, position)
    }
}
