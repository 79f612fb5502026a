/*
 * Fetches the top course list and drops courses whose topStatus is 1; a null response yields an
 * empty list instead of null.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi

// 拉取置顶课程列表，过滤掉 topStatus 为 1 的课程后返回
internal suspend fun fetchTopCourses(): List<Course> {
    return MyStudyApi.fetchTopCourseList().let { list ->
        list?.filter { course ->
            course.topStatus != 1
        }.orEmpty()
    }
}
