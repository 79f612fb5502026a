/*
 * Loads the cached download entries for one goods id, turns them into catalog section items, and
 * starts audio or video playback from that same list. getCachedListData reads the entries through
 * downloadApi inside launch, orders them by currentRangeState and keeps only entries whose
 * parentId equals their goodsId. It then sets the playing flag and corner styling, posts a
 * cached-count text and hands listData to onGetSingleListData on the main thread.
 * onDownloadStateChanged reruns the load when a download of the same goods completes, and playItem
 * builds its playlists from the current listData, so a load must come first.
 */
package com.valvoza.student.ui.download.detail.presenter

import androidx.lifecycle.MutableLiveData
import app.audio.ui.api.AudioLauncher
import app.log.logDebug
import app.log.logStack
import app.ext2.string
import app.text.strings.nullIfBlank
import app.download2.DownloadInfoCallback
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.SortType
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItem
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.VideoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 目录列表加载。
 * 根据 mGoodsId 进行查询缓存的资源信息
 */
class DetailCatalogSinglePresenter : BasePresenter(), DownloadInfoCallback {

    /**
     * Must be assigned before getCachedListData runs, because only mGoodsId is checked there.
     */
    lateinit var downloadApi: DownloadManagerApi

    /**
     * Receives the presenter's own listData instance, which the next load clears and refills.
     */
    var onGetSingleListData: ((List<SectionItem>) -> Unit)? = null

    var mGoodsType: Int = -1

    /**
     * Both the load and the download callback return early while this is unassigned, so nothing is
     * loaded until it is set.
     */
    lateinit var mGoodsId: String

    /**
     * Becomes the appId of the video ResourceInfo and the shopId of each VideoData.
     */
    lateinit var mShopId: String

    /**
     * DESC keeps the order downloadApi returns and ASC reverses it; its lowercased name is also
     * sent as the audio playlist order.
     */
    var currentRangeState: SortType = SortType.DESC

    /**
     * 数据源
     */
    private var listData: MutableList<SectionItem> = mutableListOf()

    /**
     * Stays an empty string until a load posts a value, and is empty again when no entries remain.
     */
    var onUpdatePeriods: MutableLiveData<String> = MutableLiveData("")

    /**
     * For a count of 3 the download_cached_text format is filled with 3; a count of zero or less
     * gives "".
     */
    private fun getUpdatePeriods(periodicalCount: Int): String {
        var text = ""
        if (periodicalCount > 0) {
            val format = string(R.string.download_cached_text)
            text = String.format(format, periodicalCount)
        }
        return text
    }


    /**
     * Entries with a blank goodsId and entries for another goods are ignored, and only the
     * COMPLETE state triggers a reload.
     */
    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        if (downloadInfo.goodsId.nullIfBlank() == null) {
            return
        }
        if (!this::mGoodsId.isInitialized) {
            logDebug("mGoodsId 未初始化")
            return
        }
        if (downloadInfo.goodsId != mGoodsId) {
            return
        }

        if (downloadInfo.state == DownloadInfo.State.COMPLETE) {
            getCachedListData()
        }
    }

    fun getCachedListData() {

        if (!this::mGoodsId.isInitialized) {
            logDebug("mGoodsId 未初始化")
            return
        }
        launch {
            // A null first argument and mGoodsId as the second argument select the entries of this
            // goods.
            val cachedList = downloadApi.getDownloadInfoList(null, mGoodsId)
            val sortedList = when (currentRangeState) {
                SortType.DESC -> cachedList
                SortType.ASC -> cachedList.reversed()
            }
            // 将本地缓存结果转化为目录列表数据
            listData.clear()
            // Only entries whose parentId equals their goodsId become rows; an entry with parentId
            // "g1" and goodsId "g1" is kept.
            val downloadInfos = sortedList.filter {
                it.parentId == it.goodsId
            }
            for (downloadInfo in downloadInfos) {
                val sectionItem = SectionItem.Content(downloadInfo).apply {
                    // Counts as not playing when AudioLauncher has no player.
                    isPlaying = AudioLauncher.getAudioPlayer()?.isPlayingResource(downloadInfo.resId) ?: false
                }
                val sectionItemData = SectionItem(sectionItem, downloadInfo.parentId)
                listData.add(sectionItemData)
            }
            // postValue can be called from the coroutine's thread; the count is the number of rows
            // after filtering.
            onUpdatePeriods.postValue(getUpdatePeriods(listData.size))
            //将第一条和最后一条数据的上下圆角都加上
            if (listData.size == 1) {
                // A single row is rounded on all sides and has no divider; for 3 rows the first is
                // top-rounded, the last is bottom-rounded without a divider, and the middle one is
                // unchanged. An empty list changes nothing.
                listData.firstOrNull()?.run {
                    cornerType = CornerType.ALL_ROUNDED
                    isShowDivider = false
                    isNeedRefreshUI = true
                }
            } else {
                listData.firstOrNull()?.run {
                    cornerType = CornerType.TOP_ROUNDED
                }
                listData.lastOrNull()?.run {
                    cornerType = CornerType.BOTTOM_ROUNDED
                    isShowDivider = false
                    isNeedRefreshUI = true
                }
            }
            // The callback may touch views, so it runs on Dispatchers.Main.
            withContext(Dispatchers.Main) {
                onGetSingleListData?.invoke(listData)
            }
        }

    }

    /**
     * Resource type 2 is audio, and rows whose conversion throws are left out.
     */
    private fun getAudioPlayList(): List<AudioItem> {
        val playList = mutableListOf<AudioItem>()
        listData.filter {
            // 2 为音频
            it.t.resourceType == 2
        }.forEach {
            toAudioItem(it)?.let { audioItem ->
                playList.add(audioItem)
            }
        }
        return playList
    }

    /**
     * 获取视频播放列表
     */
    private fun getVideoPlayList(): List<VideoData> {
        val playList = mutableListOf<VideoData>()
        listData.filter {
            // 3 为视频
            it.t.resourceType == 3
        }.forEach {
            toVideoItem(it)?.let { videoData ->
                playList.add(videoData)
            }
        }
        return playList
    }

    /**
     * 根据资源类型播放音频或视频
     */
    fun playItem(sectionItem: SectionItem, needJumpDetail: Boolean) {

        // Nothing plays before a load has filled listData, and resource types other than 2 and 3
        // are ignored.
        if (listData.isEmpty()) {
            return
        }
        when (sectionItem.t.resourceType) {
            2 -> {
                // The playlist holds every audio row in the list, and the tapped resourceId
                // selects where playback starts.
                AudioLauncher.playResourceList(
                    resourceId = sectionItem.t.resourceId,
                    playlist = getAudioPlayList(),
                    order = currentRangeState.name.lowercase(),
                    jumpToDetails = needJumpDetail,
                    isFromCache = true,
                )
            }
            3 -> {
                // The video playlist holds every type-3 row in the list, in the current order.
                val videoData = ResourceInfo(
                    appId = mShopId,
                    resourceId = sectionItem.t.resourceId,
                    parentId = sectionItem.t.parentId,
                    topParentId = sectionItem.t.topParentId,
                    videoList = getVideoPlayList(),
                    finalParentType = sectionItem.t.finalParentType,
                    fromCache = true
                )
                VideoApi.play(videoData)
            }
        }
    }

    /**
     * Any exception while building the item is logged and turned into null, so the caller skips
     * that row.
     */
    private fun toAudioItem(item: SectionItem): AudioItem? {
        return try {
            AudioItem(
                AudioIdentifier(
                    appId = item.t.appId,
                    resourceId = item.t.resourceId,
                    parentId = item.t.parentId,
                    topParentId = item.t.topParentId,
                    topParentType = item.t.finalParentType
                ),
                title = item.t.title,
                parentTitle = item.t.parentTitle,
                coverUrl = item.t.imgUrl,
                audioUrl = item.t.source
            )
        } catch (e: Throwable) {
            e.logStack()
            null
        }
    }

    /**
     * Same failure handling as toAudioItem: log the exception and return null.
     */
    private fun toVideoItem(item: SectionItem): VideoData? {
        return try {
            VideoData().apply {
                shopId = mShopId
                videoId = item.t.resourceId
                title = item.t.title
                imgUrl = item.t.imgUrl
                videoSource = item.t.source
                index = item.t.index
                parentId = item.t.parentId
                topParentId = item.t.topParentId
                finalParentType = item.t.finalParentType
                // The parent title comes from the cached entry, as in toAudioItem.
                parentTitle = item.t.parentTitle
            }
        } catch (e: Throwable) {
            e.logStack()
            null
        }
    }
}
