package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import com.valvoza.base.ui.base.BasePresenter
import kotlinx.coroutines.flow.last

/** The shop page's "my courses" tab. */
class NewCoursePresenter : BasePresenter() {

    /** One page of the student's courses in [appId] (the token names the student), paired with the failure, if any. */
    suspend fun getCourseList(appId: String, userId: String, page: Int): Pair<CourseResponse.Data?, Throwable?> =
        runCatching { LearnCenterApi.getCourses(page, CoursePresenter.PAGE_SIZE, 0, 0, 0, appId).last().data?.parse() }
            .fold({ it to null }, { null to it })
}
