/*
 * Runs one page of the shop search and hands it to the UI on the main dispatcher. The API response
 * is mapped into ShopSearchInfoItem rows tagged with the query, then wrapped in a ShopSearchInfo
 * whose isLast flag inverts the response's hasMore. Any throwable from the request or the mapping
 * is parsed into a BaseViewModel.Failure on the main dispatcher, then logged.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfoItem
import com.valvoza.student.ui.search.ext.ensureNotNull
import github.library.parser.ExceptionParseMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchShopByContentLambda(
        query: String,
        startIndex: Int,
        pageSize: Int,
        onResult: (ShopSearchInfo, Boolean) -> Unit,
        delta: Boolean,
        onError: ((BaseViewModel.Failure) -> Unit)?
) = try {
    // A null response skips the whole block, so neither onResult nor onError is called.
    SearchApi.getValvozaShopSearchResult(query, startIndex, pageSize)?.let {
        // Only a value of 1 means more pages exist; for example, 0 gives isLast = true.
        val hasMore = (it.hasMore.ensureNotNull() == 1)
        // star is compared without ensureNotNull, so a null star gives isShowApp = false.
        val items = it.shopList?.map { item ->
            ShopSearchInfoItem(
                    appId = item.appId.ensureNotNull(),
                    shopName = item.name.ensureNotNull(),
                    shopLogo = item.logo.ensureNotNull(),
                    subscribeCount = item.viewCount.ensureNotNull(),
                    searchContent = query,
                    isShowApp = item.star == 1
            )
        } ?: emptyList()
        val result = ShopSearchInfo(
                isLast = !hasMore,
                shopInfoList = items.toMutableList(),
                searchContent = query
        )
        withContext(Dispatchers.Main) {
            onResult.invoke(result, delta)
        }
    }
} catch (e: Throwable) {
    // 统一处理异常
    withContext(Dispatchers.Main) {
        ExceptionParseMgr.Instance.parse(e) { error, message ->
            reportFailure(onError, e, error, message)
        }
    }
    Logger.logError(e)
}

private fun reportFailure(
        onError: ((BaseViewModel.Failure) -> Unit)?,
        exception: Throwable,
        error: github.library.utils.Error,
        message: String
) {
    onError?.invoke(BaseViewModel.Failure(error, exception, message))
}
