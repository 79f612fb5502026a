/*
 * Fetches ten-item pages that come before or after the items already loaded into a PlaylistQueue,
 * turns each fetched item into MediaMetadataCompat and passes the list to an optional callback.
 * Both public loaders run on the main dispatcher of the scope they are given and delegate to
 * loadPage. loadPage picks the anchor ID and sort order, then calls one of two DetailApi methods
 * depending on the shuffled flag. Errors are caught and logged, not rethrown.
 */
package com.valvoza.app.sdk.audio.service.playlist

import android.support.v4.media.MediaMetadataCompat
import app.audio.convert.toMediaMetadataCompat
import app.audio.queue.PlaylistQueue
import app.log.logErrorTagged
import com.valvoza.base.tools.json.jsonArrayOf
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioPlaylistLoader(private val serviceScope: CoroutineScope) {
    /**
     * 加载下一页数据(已经加载的数据的后面)
     */
    fun loadNextPage(
        playlist: PlaylistQueue?,
        onLoaded: ((items: List<MediaMetadataCompat>, isLastPage: Boolean) -> Unit)? = null
    ) {
        // A null playlist returns at once without launching anything, so onLoaded is never called.
        if (null == playlist) {
            return
        }
        serviceScope.launch(Dispatchers.Main) {
            runCatching {
                val pageSize = 10
                val nextData = loadPage(playlist, true, pageSize)
                // A page shorter than pageSize means no more data. For example, 7 items gives
                // isLast true. Exactly 10 items gives false even when nothing follows, so reaching
                // the end takes one more request that comes back short.
                val isLast = nextData.size < pageSize
                // 确认已经加载到最后一页
                if (isLast) {
                    playlist.markTailReached()
                }
                // The callback runs inside runCatching, so an exception it throws is logged as a
                // load failure.
                onLoaded?.invoke(nextData, isLast)
            }.onFailure {
                logErrorTagged("Fail to load next page. ${it.message}", "XEAudio")
            }
        }
    }

    /**
     * 加载上一页数据(已经加载的数据的前面)
     */
    fun loadPreviousPage(
        playlist: PlaylistQueue?,
        onLoaded: ((items: List<MediaMetadataCompat>, isFirstPage: Boolean) -> Unit)? = null
    ) {
        if (null == playlist) {
            return
        }
        serviceScope.launch(Dispatchers.Main) {
            runCatching {
                val pageSize = 10
                val nextData = loadPage(playlist, false, pageSize)
                val isFirst = nextData.size < pageSize
                // 确认已经加载到第一页
                if (isFirst) {
                    // The same short-page rule marks the head of the queue instead of the tail.
                    playlist.markHeadReached()
                }
                onLoaded?.invoke(nextData, isFirst)
            }.onFailure {
                logErrorTagged("Fail to load previous page. ${it.message}", "XEAudio")
            }
        }
    }

    /**
     * 分页加载
     * @param playlist 数据容器
     *
     * @param isLoadNext 是否向后加载数据
     *
     * @param pageSize 加载的条数
     */
    private suspend fun loadPage(
        playlist: PlaylistQueue,
        isLoadNext: Boolean,
        pageSize: Int
    ): List<MediaMetadataCompat> {
        val appId = playlist.contentAppId ?: ""
        // If any of these !! fields is null, a NullPointerException is thrown and the caller's
        // onFailure logs it, so no callback fires.
        val resourceId = playlist.parentId!!
        val entityId = playlist.topParentId!!
        val entityType = playlist.topParentType!!
        val resourceTypes = jsonArrayOf(2)
        val order: String
        val lastId: String
        // 向后加载时按列表的排序，从最后一条数据的 ID 开始请求
        // 向前加载时按正序，从第一条数据的 ID 开始请求
        if (isLoadNext) {
            order = playlist.order
            lastId = playlist.lastMediaId!!
        } else {
            lastId = playlist.firstMediaId!!
            // Backward loading always asks for ascending order from the first item's ID, whatever
            // playlist.order is.
            order = "asc"
        }
        val resultData = if (!playlist.shuffled) {
            DetailApi.obtainMediaList(
                playlist.appId!!, appId,
                entityId, entityType,
                resourceTypes, lastId,
                pageSize, order
            )
        } else {
            DetailApi.obtainSecondLevelMediaList(
                playlist.appId!!, appId,
                entityId, entityType,
                resourceTypes, lastId,
                pageSize, order
            )
        } ?: throw IllegalStateException("加载播放列表失败")
        return resultData.items.map {
            it.toMediaMetadataCompat(appId, resourceId, entityId, entityType)
        }
    }
}
