/*
 * Fetches the course list for the current app and user.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.merchant.core.account.shop.UserShopManager

internal suspend fun loadTopCourses(): List<Course> {
    val originCourses = LearnCenterApi.getCourseList(
        appId = UserShopManager.instance.getCurrentAppIdOrEmpty(),
        cUserKey = UserShopManager.instance.getCurrentCUserIdOrEmpty()
    )

    // Courses with hidden state 1 are dropped, and a null response becomes an empty list.
    return originCourses?.filterNot { it.getHiddenState() == 1 } ?: emptyList()
}
