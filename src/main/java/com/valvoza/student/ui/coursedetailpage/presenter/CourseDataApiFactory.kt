/*
 * Singleton function object that builds a new CourseDataApi on each call.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.coursedata.CourseDataApi

object CourseDataApiFactory : () -> CourseDataApi {
    override fun invoke() = CourseDataApi()
}
