/*
 * Fetches the next or previous page of a course directory list from GoodsApi and hands the items
 * to a caller's callback on the main thread. Callers pass the page and total they last knew.
 * loadNextPage or loadPreviousPage writes those into shared fields while holding one mutex, then
 * loadPage steps the page and requests it, using the list's first item as the anchor. Each call
 * overwrites page and total first, so no paging state carries over between calls.
 */
package com.valvoza.app.sdk.playsource.loader

import android.util.Log
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.sdk.playsource.model.DirectoryListItemMapper
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.base.tools.exception.XEIllegalStateException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DirectoryListLoader(
    private val serviceScope: CoroutineScope,
) {
    private val api: GoodsApi by lazy { GoodsApi() }

    private val isLoadingPrevious by lazy { AtomicBoolean(false) }
    private val isLoadingNext by lazy { AtomicBoolean(false) }
    private val pagingMutex = Mutex()
    /**
     * A value of 0 or below means no page is known, so loadPage sends the request anchored on the
     * resource id rather than a page number.
     */
    private var page = -1
    /**
     * Int.MAX_VALUE stands for an unknown total, so the size check in loadPage never blocks a
     * forward load.
     */
    private var total = Int.MAX_VALUE
    /**
     * Nothing here changes this field, so every callback receives 0.
     */
    private var pageOffset = 0

    /**
     * Returns an empty list when there is nothing to fetch in the requested direction. Otherwise
     * it returns the mapped items of one page and updates page and total from the response.
     */
    private suspend fun loadPage(list: List<DirectoryListItem>, isNext: Boolean): List<DirectoryListItem> {
        val anchorItem: DirectoryListItem? = list.firstOrNull()
        if (anchorItem == null) {
            // throwError must not return, because anchorItem is used below as non-null.
            ErrorToaster.throwError("播放列表为空")
        }

        // For example, a list of 20 items with a total of 20 returns at once without any request.
        if (isNext && list.size >= total) {
            return emptyList()
        }

        val appId = anchorItem.appId
        val albumId = anchorItem.courseId
        val cUserId = anchorItem.cUserId
        val contentAppId = anchorItem.contentAppId

        // A known page is stepped forward or backward; without one the request is anchored on the resource id
        var key: Int? =
            if (page <= 0) null
            else {
                // Starting from page 3, a forward load requests 4 and a backward load requests 2.
                // Going back from page 1 gives 0, which is clamped to 1 and ends as no more items.
                if (isNext) page++ else page--
                if (page <= 0) {
                    page = 1
                    return emptyList()
                }
                page
            }

        val payload = if (key == null) anchorItem.resId else null

        // goodsId is sent only when the sub-course differs from the course and is not empty.
        // Otherwise it is null.
        val goodsId: String? = anchorItem.subCourseId.takeIf {
            it != anchorItem.courseId && it.isNotEmpty()
        }

        val resp = api.getTrainingCampProDirectoryList(
            appId,
            albumId,
            goodsId,
            key,
            payload,
            true,
            cUserId,
        )

        val entities = resp?.list?.map {
            DirectoryListItemMapper.toDirectoryListItem(
                it,
                cUserId,
                contentAppId,
                anchorItem.subCourseTitle,
                anchorItem.subCourseImg,
                anchorItem.totalCount,
                resp.unlock_mode,
                anchorItem.showSortNum
            )
        } ?: emptyList()

        // The server's page and total replace the stepped values, so callbacks report what was
        // actually loaded. A null response leaves them unchanged.
        resp?.let {
            total = it.total
            page = it.page
        }

        return entities
    }

    private fun resetPaging() {
        page = -1
        total = Int.MAX_VALUE
    }

    fun loadNextPage(
        list: List<DirectoryListItem>?,
        onLoaded: ((list: List<DirectoryListItem>, nomore: Boolean, page: Int, total: Int, pageOffset: Int) -> Unit)? = null,
        page: Int,
        total: Int,
    ) {
        list ?: return

        // A forward load that is already running causes this call to be dropped silently, not
        // queued.
        if (!isLoadingNext.compareAndSet(false, true)) return

        serviceScope.launch(Dispatchers.IO) {
            // The same mutex is used by loadPreviousPage, so forward and backward loads never
            // touch the shared fields at the same time.
            pagingMutex.withLock {
            try {
                this@DirectoryListLoader.page = page
                this@DirectoryListLoader.total = total
                val list = loadPage(list, true)
                withContext(Dispatchers.Main) {
                    onLoaded?.invoke(list, list.isEmpty(), this@DirectoryListLoader.page, this@DirectoryListLoader.total, pageOffset)
                    resetPaging()
                }
            } catch (it: Throwable) {
                Log.d("dirloader", "it=${it}")
                // Only this error is reported to the caller as an empty, no-more result. Any other
                // failure is only logged, and onLoaded is not called.
                if (it is XEIllegalStateException && it.code == -90) {
                    withContext(Dispatchers.Main) {
                        onLoaded?.invoke(ArrayList<DirectoryListItem>(), true, page, total, pageOffset)
                        resetPaging()
                    }
                }
            }
            }

            // The flag is cleared only after the mutex is released, so the next forward call can
            // start.
            isLoadingNext.set(false)
        }
    }

    fun loadPreviousPage(
        list: List<DirectoryListItem>?,
        onLoadedFail: () -> Unit,
        onLoaded: ((list: List<DirectoryListItem>, nomore: Boolean, page: Int, total: Int, pageOffset: Int) -> Unit)? = null,
        page: Int,
        total: Int,
    ) {
        list ?: return

        if (!isLoadingPrevious.compareAndSet(false, true)) return

        serviceScope.launch(Dispatchers.IO) {
            pagingMutex.withLock {
            runCatching {
                this@DirectoryListLoader.page = page
                this@DirectoryListLoader.total = total
                val list = loadPage(list, false)
                withContext(Dispatchers.Main) {
                    onLoaded?.invoke(list, list.isEmpty(), this@DirectoryListLoader.page, this@DirectoryListLoader.total, pageOffset)
                    resetPaging()
                }
            }.onFailure {
                // Any failure, including one thrown by onLoaded, ends up here. This callback runs
                // in the IO coroutine, not on Main.
                onLoadedFail()
                resetPaging()
            }
            }

            isLoadingPrevious.set(false)
        }
    }
}
