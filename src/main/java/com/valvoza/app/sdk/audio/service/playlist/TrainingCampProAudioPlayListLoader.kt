/*
 * Loads a playlist in pages, forward and backward, from one anchor item's metadata. Each request
 * reads the anchor's ids from its metadata bundle, asks GoodsApi for a page and maps the returned
 * items to MediaMetadataCompat. Two counters track the last page loaded forward and the earliest
 * page loaded backward. A mutex makes next and previous loads take turns on those counters.
 * Results go back on the main thread through callbacks, and reset() returns the counters to the
 * no-page-yet state.
 */
package com.valvoza.app.sdk.audio.service.playlist

import android.support.v4.media.MediaMetadataCompat
import com.valvoza.app.sdk.audio.model.ProPlayListMetadataMapper
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.base.tools.exception.XEIllegalStateException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class TrainingCampProAudioPlayListLoader(serviceScope: CoroutineScope) {

    private val scope: CoroutineScope = serviceScope

    private val api by lazy { GoodsApi() }

    private val isLoadingPrevious by lazy { AtomicBoolean(false) }

    private val isLoadingNext by lazy { AtomicBoolean(false) }

    private val pageMutex = Mutex()

    /**
     * Highest page loaded going forward; -1 means no page has been loaded, so the next request is
     * keyed by chapter instead of by page number.
     */
    private var currentPage = -1

    /**
     * Lowest page loaded going backward; -1 until the first load sets it.
     */
    private var firstPage = -1

    /**
     * Starts at Int.MAX_VALUE so the "already have everything" check in loadPage can't pass before
     * the server has reported a total.
     */
    private var totalCount = Int.MAX_VALUE


    /**
     * Works out the page to request from the counters, calls the API, maps the result and then
     * moves the counters. An empty list means there is nothing more in that direction. Callers
     * must hold pageMutex while calling it.
     */
    private suspend fun loadPage(anchorItem: BaseDownloadPopupController, next: Boolean): List<MediaMetadataCompat> {
        val tempMediaMetadata = if (next) {
            anchorItem.nextAnchor()
        } else {
            anchorItem.previousAnchor()
        } ?: ErrorToaster.throwError("播放列表为空")

        // If the anchor already holds as many items as the server's total, return empty without a
        // request. Before any load this can't pass, because totalCount is still Int.MAX_VALUE.
        if (next && anchorItem.items().size >= totalCount) {
            return emptyList()
        }

        val appId = tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..APP_ID")
        val resourceId = tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..TOP_PARENT_ID")!!
        val userId = tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..C_USER_ID")
        val packType = tempMediaMetadata.bundle.get("com.valvoza.app.sdk.audio.metadata..TOP_PARENT_TYPE")
            ?.toString()?.toDouble()?.toInt()
        val resourceType =
            tempMediaMetadata.bundle.get("com.valvoza.app.sdk.audio.metadata..TOP_PARENT_TYPE")
                ?.toString()?.toDouble()?.toInt()
        val contentAppId = tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..CONTENT_APP_ID")
        // The counter moves before the request. For example, with firstPage 3, a previous load
        // asks for page 2.
        val page = if (currentPage == -1) {
            null
        } else {
            if (next) {
                currentPage++
            } else {
                firstPage--
            }

            // Going back from page 1 makes firstPage 0. It is put back to 1 and an empty list is
            // returned with no request, which ends backward paging.
            if (!next && firstPage <= 0) {
                firstPage = 1
                return emptyList()
            } else {
                if (next) currentPage else firstPage
            }
        }

        // Only the first, unpaged request names the chapter, so the server can pick the page that
        // holds it.
        val chapterId = if (page != null) {
            null
        } else {
            tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..RESOURCE_ID")
        }

        val topParentResourceId = tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..TOP_PARENT_ID")
        val parentId = tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..PARENT_ID")

        // 父节点与顶层节点不同时才传 parent_id
        val resourceParentId = if (parentId != topParentResourceId) {
            if (parentId.isNullOrEmpty()) {
                null
            } else {
                parentId
            }
        } else {
            null
        }

        val data = api.getProPlayList(appId!!, resourceId, 2, resourceParentId, page, chapterId, true, userId ?: "")

        val list = data?.list
        val resultList = if (data != null && list != null) {
            list.map { item ->
                ProPlayListMetadataMapper.toMediaMetadata(
                    item, contentAppId, userId, packType,
                    resourceType, appId, tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..PARENT_ID"),
                    tempMediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..TOP_PARENT_ID"), data.unlock_mode
                )
            }
        } else {
            emptyList()
        }

        // The server's page becomes the counter of the side that was loaded, so the first
        // chapter-keyed load fixes both positions that later steps count from.
        if (data != null) {
            totalCount = data.total
            if (page == null || next) currentPage = data.page
            if (page == null || !next) firstPage = data.page
        }

        return resultList
    }

    fun loadNextPage(anchorItem: BaseDownloadPopupController?, onLoaded: ((List<MediaMetadataCompat>, isHasMore: Boolean) -> Unit)? = null) {
        if (anchorItem == null) {
            return
        }

        // A second call made while a next load is running is dropped, not queued.
        if (!isLoadingNext.compareAndSet(false, true)) {
            return
        }

        scope.launch(Dispatchers.IO) {
            try {
                // Shares the mutex with loadPreviousPage because both paths change the same
                // counters.
                val data = pageMutex.withLock { loadPage(anchorItem, true) }
                val isEnd = data.isEmpty()
                if (isEnd) {
                    anchorItem.markNoMoreNext()
                }

                withContext(Dispatchers.Main) {
                    onLoaded?.invoke(data, isEnd)
                }
            } catch (t: Throwable) {
                Logger.d("Fail to load next page. ${t.message}", "XEAudio")

                // Only this error code tells the caller the list has ended. Every other failure is
                // just logged, and onLoaded is not called.
                if (t is XEIllegalStateException && t.code == -90) {
                    withContext(Dispatchers.Main) {
                        onLoaded?.invoke(arrayListOf(), true)
                    }
                }
            } finally {
                // Clears the flag even after a failure, so a later call can load again.
                isLoadingNext.set(false)
            }
        }
    }

    fun loadPreviousPage(
        anchorItem: BaseDownloadPopupController?,
        onLoadedFail: () -> Unit,
        onLoaded: ((List<MediaMetadataCompat>, isHasMore: Boolean) -> Unit)? = null
    ) {
        if (anchorItem == null) {
            return
        }

        if (!isLoadingPrevious.compareAndSet(false, true)) {
            return
        }

        scope.launch(Dispatchers.IO) {
            try {
                val data = pageMutex.withLock { loadPage(anchorItem, false) }
                val isEnd = data.isEmpty()
                if (isEnd) {
                    anchorItem.markNoMorePrevious()
                }

                withContext(Dispatchers.Main) {
                    onLoaded?.invoke(data, isEnd)
                }
            } catch (t: Throwable) {
                Logger.d("Fail to load previous page. ${t.message}", "XEAudio")

                // Unlike loadNextPage, every failure here reaches the caller through onLoadedFail.
                onLoadedFail.invoke()
            } finally {
                isLoadingPrevious.set(false)
            }
        }
    }

    /**
     * After a reset, the next load is keyed by chapter again and sets both counters from the
     * server's page.
     */
    fun reset() {
        currentPage = -1
        firstPage = -1
        totalCount = Int.MAX_VALUE
    }
}
