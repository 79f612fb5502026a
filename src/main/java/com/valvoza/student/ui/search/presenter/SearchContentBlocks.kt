package com.valvoza.student.ui.search.presenter

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.BaseSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverCircleSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverShopSearchInfoItem
import com.valvoza.student.ui.search.model.DiscoverCourseSearchResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The discovery search: courses, circles and shops in the server's order; isLast 1 on the last page. */
internal suspend fun searchDiscoverCourseByContentBlock(
    keyword: String, type: Int, pageNo: Int, pageSize: Int,
    onLoadSuc: (DiscoverCourseSearchInfo?, Boolean) -> Unit, forceRefresh: Boolean, onFailure: ((BaseViewModel.Failure) -> Unit)?
) {
    try {
        val data = SearchApi.getDiscoverCourseSearchResult(keyword, type, pageNo, pageSize)
        val info = data?.let { DiscoverCourseSearchInfo(it.records.orEmpty().map { r -> r.toItem(keyword) }, keyword, it.isLast ?: 1) }
        withContext(Dispatchers.Main) { onLoadSuc(info, forceRefresh) }
    } catch (e: Throwable) {
        notifyDiscoverSearchFailure(onFailure, e)
    }
}

private fun DiscoverCourseSearchResponse.Record.toItem(keyword: String): BaseSearchInfoItem = when (objType) {
    2 -> DiscoverCircleSearchInfoItem(appId.orEmpty(), shopName.orEmpty(), canSelect.orEmpty(), finishedState ?: 0, shopLogo.orEmpty(),
        resourceType ?: 0, 2, resourceName.orEmpty(), resourceCount ?: 0, resourcesId.orEmpty(), price ?: 0.0, author.orEmpty(),
        isShowUsers ?: 0, userCount ?: 0, sellCount ?: 0, avatar.orEmpty(), imgUrl.orEmpty(), h5Url.orEmpty(), resourceId.orEmpty(),
        contentAppId.orEmpty(), jumpUrl.orEmpty(), isDeleted == 1, keyword, isTop == 1, cUserId.orEmpty(), createdAt.orEmpty(), updatedAt.orEmpty())
    3 -> DiscoverShopSearchInfoItem(appId.orEmpty(), shopName.orEmpty(), canSelect.orEmpty(), finishedState ?: 0, shopLogo.orEmpty(),
        resourceType ?: 0, 3, resourceName.orEmpty(), resourceCount ?: 0, resourcesId.orEmpty(), price ?: 0.0, author.orEmpty(),
        isShowUsers ?: 0, userCount ?: 0, sellCount ?: 0, avatar.orEmpty(), imgUrl.orEmpty(), h5Url.orEmpty(), resourceId.orEmpty(),
        contentAppId.orEmpty(), jumpUrl.orEmpty(), isDeleted == 1, keyword, isTop == 1, cUserId.orEmpty(), createdAt.orEmpty(), updatedAt.orEmpty())
    else -> DiscoverCourseSearchInfoItem(appId.orEmpty(), shopName.orEmpty(), canSelect.orEmpty(), finishedState ?: 0, shopLogo.orEmpty(),
        resourceType ?: 0, 1, resourceName.orEmpty(), resourceCount ?: 0, resourcesId.orEmpty(), price ?: 0.0, author.orEmpty(),
        isShowUsers ?: 0, userCount ?: 0, sellCount ?: 0, avatar.orEmpty(), imgUrl.orEmpty(), h5Url.orEmpty(), resourceId.orEmpty(),
        contentAppId.orEmpty(), jumpUrl.orEmpty(), isDeleted == 1, keyword, isTop == 1, cUserId.orEmpty(), createdAt.orEmpty(), updatedAt.orEmpty())
}
