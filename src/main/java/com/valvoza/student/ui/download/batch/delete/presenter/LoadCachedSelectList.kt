/*
 * Rebuilds mSelectList from the download records for mGoodsId in sortType order, then on the main
 * dispatcher hands a snapshot to onSelectListLoaded and calls refreshView when needRefresh is
 * true.
 */
package com.valvoza.student.ui.download.batch.delete.presenter

import app.cache.model.ColumnSelectItem
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.SortType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Function 加载已缓存的专栏选择列表
 *
 * @param needRefresh 是否需要更新展示 true 会更新  false 不更新
 *
 */
suspend fun BatchDeleteCatalogColumnPresenter.getCachedSelectListData(needRefresh: Boolean = true) {

    val cachedList: List<DownloadInfo> = downloadManagerApi.getDownloadInfoList(null, mGoodsId)

    // 排序，降序保持管理器读出的顺序，升序则反转
    val downloadList: List<DownloadInfo> = when (sortType) {
        SortType.DESC -> cachedList
        SortType.ASC -> cachedList.reversed()
    }

    // Cleared first so repeated loads do not stack old items.
    mSelectList.clear()

    // 转列表数据，相邻的同一资源只添加一次
    var resourceId = ""
    // Only adjacent duplicates collapse: resource ids A, A, B, A give items A, B, A.
    downloadList.filter { it.resourceId != it.goodsId }
        .forEachIndexed { _, downloadInfo ->
            if (downloadInfo.resourceId != resourceId) {
                resourceId = downloadInfo.resourceId
                mSelectList.add(
                    ColumnSelectItem().apply {
                        resourceTitle = downloadInfo.title
                        this.resourceId = downloadInfo.resourceId
                    }
                )
            }
        }

    // 更新ui
    withContext(Dispatchers.Main) {
        // toList passes a copy, so a later clear of mSelectList leaves the callback's list intact.
        onSelectListLoaded?.invoke(mSelectList.toList())
        if (needRefresh) {
            refreshView()
        }
    }
}
