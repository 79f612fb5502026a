/*
 * Fetches one page of free lessons for an app id, converts each returned entity into a
 * FreeCourseListItem, and wraps the items in a DataPage tagged with the requested page number.
 */
package com.valvoza.student.ui.shopmain.presenter

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.shop.sdk.core.service.shoplist.ShopListApi
import app.free.shop.detail.FreeCourseListItem

private const val PAGE_SIZE = 10

class FreeListPageLoader(
    private val appId: String,
    private val page: Int
) {

    suspend fun load(): BaseViewModel.DataPage<FreeCourseListItem> {
        val list = ShopListApi.getFreeLessonList(appId, page, PAGE_SIZE)
        val total = ArrayList<FreeCourseListItem>()

        // A null response or null list leaves total empty, so an empty page is returned instead of
        // an error.
        list?.list?.mapTo(total) { entity ->
            FreeCourseListItem().apply {
                shopId = entity.appId
                title = entity.title
                resourceId = entity.resourceId
                resourceType = entity.resourceType
                imgUrl = entity.imgUrl
                desc = entity.orgSummary
                // The raw flag counts as subscribed only when it equals 1; any other value maps to
                // false.
                isSubscribe = entity.isSubscribe == 1

                aliveStatus = entity.aliveStatus
                aliveStartAt = entity.aliveStartAt
                aliveStopAt = entity.aliveStopAt
                isLookback = entity.isLookback
            }
        }

        return BaseViewModel.DataPage(page, false, total)
    }

}
