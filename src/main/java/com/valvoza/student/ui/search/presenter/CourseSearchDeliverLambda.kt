/*
 * Forwards a course search result and its load-more flag unchanged to the caller-supplied
 * callback.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.student.ui.search.bean.CourseSearchInfo

internal suspend fun courseSearchDeliverLambda(
        onResult: (CourseSearchInfo, Boolean) -> Unit,
        result: CourseSearchInfo,
        isLoadMore: Boolean
) {
    onResult.invoke(result, isLoadMore)
}
