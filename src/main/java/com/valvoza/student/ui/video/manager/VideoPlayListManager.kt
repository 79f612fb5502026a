/*
 * Keeps an in-memory list of videos and pages it forward or backward from a detail API. reqVideos
 * takes the cursor from the list's first or last entry and launches the request tied to the top
 * activity's lifecycle. It maps each returned goods item to a VideoData and passes the batch to
 * addPlayList, which prepends or appends it and notifies the listener with both the batch and the
 * whole list. After an empty page, isFirstPage or isLastPage blocks further requests in that
 * direction; updatePlayList replaces the list and clears both flags, so call it to start over.
 */
package com.valvoza.student.ui.video.manager

import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.tools.ext.asyncWithLifecycle
import com.valvoza.base.tools.ext.then
import com.valvoza.shop.sdk.core.service.shopdetail.ColumnResponse
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import com.valvoza.student.ui.video.api.model.VideoData
import app.common.ActivityHolder
import app.log.logStack
import app.util.exception.friendlyMessage
import app.ext2.toastText
import kotlinx.coroutines.GlobalScope
import org.json.JSONArray

/**
 * 视频播放列表管理类
 */
class VideoPlayListManager(private val playListUpdateListener: PlayListUpdateListener) {

    /**
     * 视频播放列表
     */
    val videoPlayList: MutableList<VideoData> = mutableListOf()

    /** 是否已经是第一页 */
    private var isFirstPage = false

    /** 是否已经到最后一页 */
    private var isLastPage = false

    /** 播放列表数据变更参数 */
    data class NotifyParams(
        val updateList: List<VideoData>,
        val insertPosition: InsertPosition,
        val videoList: List<VideoData>
    )

    /** 视频数据插入位置 */
    enum class InsertPosition {
        /**
         * START is chosen when isLoadMore is false (paging upward), END when it is true.
         */
        START,
        END
    }

    /**
     * isLoadMore picks the paging direction: true fetches after the last video, false fetches
     * before the first.
     */
    data class VideoListReqParams(
        val shopId: String, // 店铺ID
        val contentAppId: String, // 内容应用ID
        val goodsId: String, // 商品ID
        val goodsType: Int, // 商品类型
        val resourceType: Int, // 资源类型
        val isLoadMore: Boolean = true, // 是否加载更多
        val pageSize: Int,
        val orderType: String
    )

    /**
     * 添加数据
     */
    private fun addPlayList(videoList: List<VideoData>, insertPosition: InsertPosition = InsertPosition.END) {
        if (insertPosition == InsertPosition.END) {
            videoPlayList.addAll(videoList)
        } else {
            // Index 0 puts the whole batch ahead of the current first video, keeping the batch's
            // own order.
            videoPlayList.addAll(0, videoList)
        }

        /**
         * The listener is called even for an empty batch, so it always learns that a request
         * finished.
         */
        playListUpdateListener.onPlayListUpdate(NotifyParams(videoList, insertPosition, videoPlayList))
    }

    /**
     * 设置视频数据
     */
    private fun parseVideoData(
        videoIndex: Int,
        item: ColumnResponse.Data.Goods,
        reqParams: VideoListReqParams,
        topId: String
    ): VideoData {
        return VideoData().apply {
            this.shopId = reqParams.shopId
            this.contentAppId = reqParams.contentAppId
            this.videoId = item.resourceId
            this.title = item.title
            this.imgUrl = item.imgUrl
            // An empty primary URL falls back to the backup URL.
            this.videoSource = item.videoUrl.ifEmpty { item.backupVideoUrl }
            this.index = videoIndex
            this.progress = item.progress
            // A blank parentId or a parentType of 0 falls back to the requested goods ID and goods
            // type.
            this.parentId = item.parentInfo.parentId.ifEmpty { reqParams.goodsId }
            this.topParentId = topId
            this.finalParentType = if (item.parentInfo.parentType == 0) reqParams.goodsType else item.parentInfo.parentType
            this.parentTitle = item.parentInfo.parentTitle
        }
    }

    /**
     * @param isSecondLevel:查询的是否是二级视频列表
     * @param reqParams 视频列表请求参数
     */
    fun reqVideos(isSecondLevel: Boolean, reqParams: VideoListReqParams): Boolean {
        // The flags are set only after an empty page, so an exhausted direction is refused without
        // a network call.
        if ((isFirstPage && !reqParams.isLoadMore) || (isLastPage && reqParams.isLoadMore)) {
            // 已是第一页数据并向上加载 或者已是最后一页数据继续加载时，直接返回
            return false
        }

        if (reqParams.goodsId.isEmpty() || reqParams.shopId.isEmpty()) {
            // 商品ID、店铺ID为空时，返回
            return false
        }

        // The cursor is an empty string when the list is empty, else the first video's ID (upward)
        // or the last video's ID (downward).
        val lastId = if (videoPlayList.isEmpty()) {
            "" // 首次传空
        } else {
            if (!reqParams.isLoadMore) {
                videoPlayList[0].videoId
            } else {
                videoPlayList[videoPlayList.size - 1].videoId
            }
        }

        (ActivityHolder.getTopActivity() as? LifecycleOwner)?.run {
            // Nothing is requested when the top activity is not a LifecycleOwner; that case falls
            // through to return false.
            GlobalScope.asyncWithLifecycle(this, block = {
                runCatching {
                    // The API takes the resource type as a one-element JSON array.
                    val resType = JSONArray().put(reqParams.resourceType)
                    if (isSecondLevel) {
                        DetailApi.instance.obtainSecondLevelMediaList(
                            reqParams.shopId,
                            reqParams.contentAppId,
                            reqParams.goodsId,
                            reqParams.goodsType,
                            resType,
                            lastId,
                            reqParams.pageSize,
                            reqParams.orderType
                        )
                    } else {
                        DetailApi.instance.obtainMediaList(
                            reqParams.shopId,
                            reqParams.contentAppId,
                            reqParams.goodsId,
                            reqParams.goodsType,
                            resType,
                            lastId,
                            reqParams.pageSize,
                            reqParams.orderType
                        )
                    }
                }.onFailure {
                    // On failure the error is logged and shown as a toast, and getOrNull yields
                    // null, so the then block adds nothing.
                    logStack(it)
                    toastText(friendlyMessage(it))
                }.getOrNull()
            }) then {
                it?.run {
                    // An empty page marks the end in the requested direction.
                    if (this.goodsList.isEmpty()) {
                        if (reqParams.isLoadMore) {
                            isLastPage = true
                        } else {
                            isFirstPage = true
                        }

                        addPlayList(listOf(), if (reqParams.isLoadMore) InsertPosition.END else InsertPosition.START)
                        return@then
                    }

                    // The upward batch is reversed before prepending: if the list is [C, D] and
                    // the response is [B, A], reversing gives [A, B] and the list becomes [A, B,
                    // C, D].
                    val goodsList = if (!reqParams.isLoadMore) this.goodsList.reversed() else this.goodsList
                    val column = this.columnInfo
                    // A blank column resourceId falls back to the requested goods ID as the top
                    // parent for every item.
                    val topParentId = if (column.resourceId.isEmpty()) reqParams.goodsId else column.resourceId

                    val videoList = goodsList.map { item ->
                        parseVideoData(0, item, reqParams, topParentId)
                    }

                    addPlayList(videoList, if (reqParams.isLoadMore) InsertPosition.END else InsertPosition.START)
                }
            }

            // true means only that a request was started, not that data arrived.
            return true
        }

        return false
    }

    /**
     * 反转播放列表
     */
    fun reversePlayList() {
        // Reverses in place without notifying the listener or touching the paging flags.
        videoPlayList.reverse()
    }

    /**
     * 设置视频列表数据
     */
    fun updatePlayList(videoList: List<VideoData>) {
        // Both flags are reset so paging can resume in both directions from the new list.
        videoPlayList.clear()
        isFirstPage = false
        isLastPage = false
        addPlayList(videoList)
    }

    /**
     * 播放列表更新监听
     */
    interface PlayListUpdateListener {
        fun onPlayListUpdate(notifyParams: NotifyParams)
    }


}
