/*
 * Builds the my-courses request for one page and collects it to completion: the cached network
 * flow is mapped to parsed page data, and MyCoursesCollector writes into resultRef, which changes
 * only when a value is emitted.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import kotlin.jvm.internal.Ref

// 拉取当前页我的课程数据，并将是否有更多及课程映射写入 resultRef
internal suspend fun loadMyCourses(
    appId: String,
    sortType: Int,
    model: CoursePageViewModel,
    pageOffset: Int,
    pageLimit: Int,
    defaultPageSize: Int,
    page: Int,
    courses: List<Course>,
    resultRef: Ref.ObjectRef<Pair<Boolean, Map<Int, Course>>>
) {
    MyCoursesMapFlow(
        LearnCenterApi.fetchMyCourses(
            appId = appId,
            unionId = ConsumerAccountManager.instance.unionId,
            cUserId = UserShopManager.getCurrentCUserIdOrEmpty(),
            sortType = sortType,
            courseType = model.getTabType(),
            courseFrom = pageOffset,
            courseTo = pageLimit,
            pageSize = if (model.getTabType() == 10) {
                // Tab type 10 requests 999 items per page instead of defaultPageSize; the
                // collector treats that tab's hasMore as true regardless.
                999
            } else {
                defaultPageSize
            },
            position = page
        )
    )
        .collect(MyCoursesCollector(model, page, courses, resultRef, appId))
}
