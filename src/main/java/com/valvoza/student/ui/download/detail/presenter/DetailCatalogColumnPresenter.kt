/*
 * Turns the cached downloads of one goods item into list rows and a column picker, and starts
 * audio or video playback from those rows. getCachedSelectListData queries every parent, builds
 * one selector per parent group and posts it on the main thread. It then calls getCachedListData,
 * which queries again, builds header and content rows with corner flags, stores them in listData
 * and posts them. playItem builds its playlists from that stored listData, and a completed
 * download for the same goods repeats the whole chain. downloadApi and mGoodsId must be set before
 * any load, and mShopId before video playback.
 */
package com.valvoza.student.ui.download.detail.presenter

import app.audio.ui.api.AudioLauncher
import app.download2.DownloadInfoCallback
import app.log.logDebug
import app.log.logStack
import app.text.strings.nullIfBlank
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.SortType
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem
import com.valvoza.student.ui.download.batch.cache.SelectType
import app.cache.model.ColumnSelectItem
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItem
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.VideoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DetailCatalogColumnPresenter : BasePresenter(), DownloadInfoCallback {

    // 加载成功，返回资源选择器集合
    var onGetColumnSelectListData: ((result: List<ColumnSelectItem>) -> Unit)? = null

    // 加载成功，返回大专栏列表数据
    var onGetSolnoTecListData: ((result: MutableList<SectionItem>) -> Unit)? = null

    // 下载接口
    lateinit var downloadApi: DownloadManagerApi

    /**
     * Both loads and onDownloadStateChanged check this with isInitialized and log and return while
     * it is unset; mShopId has no such check.
     */
    lateinit var mShopId: String
    lateinit var mGoodsId: String
    var mGoodsType: Int = -1
    /**
     * Read only in SELECT_TYPE_SINGLE mode, where it limits the query to one parent.
     */
    var mParentId: String = ""

    // 当前状态的展示数据
    var currentSelectType: SelectType = SelectType.SELECT_TYPE_ALL
    /**
     * ASC reverses the query result, so the order the query returns counts as DESC; the enum name
     * in lowercase is also passed to the audio player as its order.
     */
    var currentRangeState: SortType = SortType.DESC

    /**
     * Cleared and refilled on each getCachedSelectListData run; callers only ever get a copy of
     * it.
     */
    private var listSelectData: MutableSet<ColumnSelectItem> = mutableSetOf()
    /**
     * Replaced on the main thread by getCachedListData; playItem and the playlist builders read
     * it.
     */
    private var listData: MutableList<SectionItem> = mutableListOf()

    fun getCachedListData() {
        if (!::mGoodsId.isInitialized) {
            logDebug("mGoodsId 未初始化")
            return
        }

        launchTask {
            // A null parent asks for every parent of the goods; single mode asks for mParentId
            // only.
            val parentId = when (currentSelectType) {
                SelectType.SELECT_TYPE_ALL -> null
                SelectType.SELECT_TYPE_SINGLE -> mParentId
            }
            val list = downloadApi.queryDownloadList(parentId, mGoodsId).let {
                if (currentRangeState == SortType.ASC) {
                    it.reversed()
                } else {
                    it
                }
            }

            val listData = mutableListOf<SectionItem>()
            // Holds the parent of the row before, so a header is added each time the parent
            // changes. Parents A, A, B give header A, a1, a2, header B, b1. Grouping is by
            // consecutive runs only, so A, B, A would give a second A header.
            var parentResourceId = ""

            // Items whose parentId equals the goodsId are dropped, so items filed directly under
            // the goods never appear.
            list
                .filter { it.parentId != it.goodsId }
                .forEachIndexed { _, item ->
                    if (currentSelectType == SelectType.SELECT_TYPE_ALL && item.parentId != parentResourceId) {
                        parentResourceId = item.parentId
                        // Before a new header, the last row of the previous group gets its bottom
                        // corners and loses its divider. For the first header the list is still
                        // empty, so nothing changes.
                        listData.lastOrNull()?.apply {
                            cornerType = CornerType.BOTTOM_ROUNDED
                            isShowDivider = false
                            isNeedRefreshUI = true
                        }
                        listData.add(
                            SectionItem(
                                true,
                                item.parentTitle,
                                parentResourceId,
                            )
                        )
                    }

                    val downloadInfoItem = SectionItem(
                        SectionItem.Content(item).apply {
                            // 是否为当前正在播放的音频
                            isPlaying = AudioLauncher.getAudioPlayer()?.isPlayingResource(item.resourceId) ?: false
                        },
                        item.parentId
                    )

                    listData.add(downloadInfoItem)
                }
            // The loop closes a group only when the next one starts, so the last group is closed
            // here.
            if (currentSelectType == SelectType.SELECT_TYPE_ALL) {
                listData.lastOrNull()?.apply {
                    cornerType = CornerType.BOTTOM_ROUNDED
                    isShowDivider = false
                    isNeedRefreshUI = true
                }
            } else {
                // Single mode has no headers. One row gets all corners rounded; otherwise the
                // first row is rounded on top and the last on the bottom. With zero rows, both
                // lookups return null and nothing is marked.
                if (listData.size == 1) {
                    listData.firstOrNull()?.apply {
                        cornerType = CornerType.ALL_ROUNDED
                        isShowDivider = false
                        isNeedRefreshUI = true
                    }
                } else {
                    listData.firstOrNull()?.apply {
                        cornerType = CornerType.TOP_ROUNDED
                    }

                    listData.lastOrNull()?.apply {
                        cornerType = CornerType.BOTTOM_ROUNDED
                        isShowDivider = false
                        isNeedRefreshUI = true
                    }
                }
            }

            // listData is swapped and the callback invoked on the main thread, so playItem reads
            // the same list the UI shows.
            withContext(Dispatchers.Main) {
                // The callback receives this same list instance, which the next load replaces
                // instead of refilling.
                this@DetailCatalogColumnPresenter.listData = listData
                onGetSolnoTecListData?.invoke(listData)
            }
        }
    }

    fun getCachedSelectListData() {
        if (!::mGoodsId.isInitialized) {
            logDebug("mGoodsId 未初始化")
            return
        }
        launchTask {
            // This query always covers all parents, whatever currentSelectType is, so the picker
            // lists every group.
            val list = downloadApi.queryDownloadList(null, mGoodsId).let {
                if (currentRangeState == SortType.ASC) {
                    it.reversed()
                } else {
                    it
                }
            }

            listSelectData.clear()
            var parentResourceId = ""

            list
                .filter { it.parentId != it.goodsId }
                .forEachIndexed { _, item ->
                    if (item.parentId != parentResourceId) {
                        parentResourceId = item.parentId
                        listSelectData.add(
                            ColumnSelectItem().also {
                                it.resourceTitle = item.parentTitle
                                it.resourceId = item.parentId
                            }
                        )
                    }
                }

            withContext(Dispatchers.Main) {
                // The callback gets a copy. The row list is reloaded right after, so every
                // selector refresh also refreshes the rows.
                onGetColumnSelectListData?.invoke(listSelectData.toList())
                getCachedListData()
            }
        }
    }

    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        // Events with a blank goodsId, another goods, or any state but COMPLETE are ignored; a
        // finished download reloads selectors and rows.
        downloadInfo.goodsId.nullIfBlank() ?: return
        if (!::mGoodsId.isInitialized) {
            logDebug("mGoodsId 未初始化")
            return
        }
        if (downloadInfo.goodsId != mGoodsId) return

        if (downloadInfo.state != DownloadInfo.State.COMPLETE) return
        getCachedSelectListData()
    }

    // audio
    private fun getAudioPlayList(): List<AudioItem> {
        val list = mutableListOf<AudioItem>()
        // Only content rows of type 2 go into the audio playlist, in the order they are shown.
        listData.filter { !it.isHeader }.filter { it.t.resourceType == 2 }
            .forEach {
                // A row that fails to convert is skipped, so the rest of the playlist still plays.
                val item = toAudioItem(it) ?: return@forEach
                list.add(item)
            }
        return list
    }

    private fun toAudioItem(item: SectionItem): AudioItem? {
        // Any Throwable while building the item is logged and turned into null, so one bad row
        // cannot break the playlist.
        return try {
            AudioItem(
                AudioIdentifier(
                    appId = item.t.appId,
                    contentAppId = item.t.contentAppId,
                    resourceId = item.t.resourceId,
                    parentId = item.t.parentId,
                    topParentId = item.t.topParentId,
                    topParentType = item.t.finalParentType,
                ),
                title = item.t.title,
                parentTitle = item.t.parentTitle,
                coverUrl = item.t.imgUrl,
                audioUrl = item.t.source,
            )
        } catch (e: Throwable) {
            logStack(e)
            null
        }
    }

    private fun getVideoPlayList(): List<VideoData> {
        val list = mutableListOf<VideoData>()
        // Only content rows of type 3 go into the video list.
        listData.filter { !it.isHeader }.filter { it.t.resourceType == 3 }
            .forEach {
                val item = toVideoItem(it) ?: return@forEach
                list.add(item)
            }
        return list
    }

    private fun toVideoItem(item: SectionItem): VideoData? {
        return try {
            // An unset mShopId throws inside this try and is caught, so the row is dropped.
            VideoData().also {
                it.shopId = this.mShopId
                it.videoId = item.t.resourceId
                it.title = item.t.title
                it.imgUrl = item.t.imgUrl
                it.videoSource = item.t.source
                it.index = item.t.index
                it.parentId = item.t.parentId
                it.topParentId = item.t.topParentId
                it.finalParentType = item.t.finalParentType

                it.parentTitle = item.t.parentTitle
            }
        } catch (e: Throwable) {
            logStack(e)
            null
        }
    }

    // play
    fun playItem(sectionItem: SectionItem, needJumpDetail: Boolean) {
        // Before the first load finishes, listData is empty and nothing plays.
        if (listData.isEmpty()) {
            return
        }
        // The whole current playlist is sent and resourceId selects where to start; rows of any
        // other type are ignored.
        when (sectionItem.t.resourceType) {
            2 -> {
                AudioLauncher.playResourceList(
                    resourceId = sectionItem.t.resourceId,
                    playlist = getAudioPlayList(),
                    order = currentRangeState.name.lowercase(),
                    jumpToDetails = needJumpDetail,
                    isFromCache = true
                )
            }

            3 -> {
                // Unlike toVideoItem, this read of mShopId is outside a try, so it must be set
                // before playing a video.
                VideoApi.play(
                    ResourceInfo(
                        appId = mShopId,
                        resourceId = sectionItem.t.resourceId,
                        parentId = sectionItem.t.parentId,
                        topParentId = sectionItem.t.topParentId,
                        finalParentType = sectionItem.t.finalParentType,
                        videoList = getVideoPlayList(),
                        fromCache = true
                    )
                )
            }
        }
    }
}
