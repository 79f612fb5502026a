/*
 * Hands a page of courses to RecentLearnManager for the current user, with position passed as its
 * target id, and returns the list it produces; MyCoursesCollector calls it on Dispatchers.IO.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.merchant.core.account.shop.UserShopManager

// 交由最近学习管理器处理当前页的课程列表，并返回处理后的列表
internal suspend fun recentLearnBlock(
    appId: String,
    position: Int,
    courses: List<Course>
): List<Course> {
    return RecentLearnManager.fetchRecentLearnCourses(
        appId,
        UserShopManager.getCurrentCUserIdOrEmpty(),
        position,
        courses
    )
}
