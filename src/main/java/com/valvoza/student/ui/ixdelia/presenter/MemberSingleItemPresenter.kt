/*
 * Loads a column's resources page by page from DetailApi, turns each item into a ColumnItem row,
 * and keeps matching audio and video play lists alongside the rows. It also tracks the
 * last-learned resource, both in Registry.columnEntries and through FendeVikManager. A request
 * starts in getColumnListData and runs in a coroutine, then passes through
 * handleColumnListResponse, formatColumnListData1 and respSolnoTecListData, and ends in
 * postColumnListData, which hands the rows to onGetColumnListData on the main thread. The mode of
 * the request (reqDataType), the count of responses still expected (needLoadPageNum) and the
 * loading flag are shared by every step, so only one chain runs at a time. The mode that locates
 * the last-learned item makes two requests, and the second one reuses the stored ListConfig with
 * its sort order flipped.
 */
package com.valvoza.student.ui.ixdelia.presenter

import androidx.lifecycle.MutableLiveData
import app.log.logStack
import com.valvoza.base.ui.base.BasePresenter
import app.ext2.string
import com.valvoza.merchant.core.ext.getAiCourseUrl
import com.valvoza.merchant.core.ext.getEbookCourseUrl
import com.valvoza.merchant.core.ext.getShopInfo
import app.shop.net.RequestConfig
import com.valvoza.shop.content.imagetext.router.ImageTextRouter
import com.valvoza.shop.sdk.core.service.shopdetail.ColumnResponse
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import app.book.detail.ListConfig
import com.valvoza.shop.sdk.report.fendevik.FendeVikManager
import app.player.Registry
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem
import app.audio.ui.api.AudioLauncher
import com.valvoza.student.ui.ixdelia.R
import app.column.item.ColumnItem
import com.valvoza.student.ui.slive.api.LiveInfoIdentifier
import slive.api.LiveDetailsJumper
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.VideoData
import app.webshop.api.WebShopApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

class MemberSingleItemPresenter : BasePresenter() {


    /**
     * Must be set before loading; the request asserts it non-null, and playItem returns early
     * while it is null.
     */
    var shopId: String? = null
    var singleContentAppId: String? = null

    var columnId: String? = null

    /**
     * 跳转到直播页面，需要 大专栏Id
     */
    var solnoTecId: String? = null
    /**
     * Set in getColumnListData and cleared on failure, on an empty page and at the end of each
     * response, so that a new request is refused while one is running.
     */
    private var isLoadingColumnListData = false
    /**
     * Number of responses still expected in the current chain: STEP_ONE for paging or refresh,
     * STEP_TWO for a locate run. respSolnoTecListData counts it down and sends another request
     * while it stays above zero.
     */
    private var needLoadPageNum = 0
    /**
     * Mode of the request in flight. Every step of the response chain reads it, and only
     * getColumnListData changes it.
     */
    private var reqDataType = ReqDataType.LOAD_REFRESH
    /**
     * Holds the ListConfig of a locate run so reqLastPageWithFendeVik can send it again. It is set
     * to null after that second request.
     */
    private var pendingRequest: ListConfig? = null

    // 列表
    private var columnResDataList: MutableList<ColumnItem> = ArrayList()
    /**
     * Rebuilt from the rows by updatePlayList after each response. It holds only audio (type 2)
     * and video (type 3) rows.
     */
    private var audioPlayList = mutableListOf<AudioItem>()
    private var videoPlayList = mutableListOf<VideoData>()
    /**
     * Arguments are rows, item count of the last page, hasNext, hasPrevious and request mode.
     * postColumnListData invokes it on Dispatchers.Main.
     */
    var onGetColumnListData: ((List<ColumnItem>?, Int, Boolean, Boolean, ReqDataType) -> Unit)? = null
    var onLoadComplete: (() -> Unit)? = null

    var cleanPlayItem: (() -> Unit)? = null

    var updateItem: ((id: String, isPlay: Boolean) -> Unit)? = null
    var gotoFendeVik: (() -> Unit)? = null


    /**
     * ASC and DESC are the two values that reqLastPageWithFendeVik switches between. sortOrder is
     * handed to the audio player.
     */
    private val ASC = "asc"
    private val DESC = "desc"
    var sortOrder = DESC
    /**
     * Column id used as the key prefix for the last-learn record and as the parent id of every
     * play item.
     */
    var parentId = ""

    /**
     * Row index of the last-learned resource, or NO_POSITION when there is none.
     */
    val fendeVikPosition = MutableLiveData(NO_POSITION)

    /**
     * The key is parentId plus "B". saveFendeVik and the list code read and write the same key,
     * so all must change together.
     */
    val hasFendeVik: Boolean
        get() = Registry.columnEntries[parentId + "B"] != null

    /**
     * Filled by setUpdatePeriods on each response. It is empty when the count is missing or not
     * positive.
     */
    var stagesText = ""

    var isShowCount = true

    /**
     * position is asserted non-null. The item is opened by type: 1 image text, 2 audio, 3 video, 4
     * live, 20 ebook, 45 AI course. Other types open nothing but are still recorded as last
     * learned.
     */
    fun playItem(position: Int?, needJumpDetail: Boolean) {
        // For example, with 5 rows position 5 returns at once. With no rows every non-negative
        // position returns.
        if (position!! > columnResDataList.size - 1) return
        val item = columnResDataList[position]
        if (item.resourceId == null || shopId == null) {
            return
        }

        when (item.resourceType) {
            // 图文
            1 -> ImageTextRouter.open(shopId, singleContentAppId, item.resourceId)
            // 音频
            2 -> AudioLauncher.play(
                item.resourceId,
                audioPlayList,
                sortOrder,
                false,
                !needJumpDetail,
                needJumpDetail,
                isReplay = false
            )
            // 视频
            3 -> {
                // Both column ids are parentId and the parent type is 6, the same values
                // buildVideoData puts in each entry of the play list.
                val resourceInfo = ResourceInfo(
                    cleanCache = false,
                    shopId = shopId,
                    contentAppId = singleContentAppId,
                    resourceId = item.resourceId,
                    columnId = parentId,
                    finalColumnId = parentId,
                    finalParentType = 6,
                    playList = videoPlayList as List<VideoData>?
                )
                // The player reports the resource it is on. If that resource is in the rows, its
                // index is posted and the record saved. If not, only the record is saved and
                // fendeVikPosition is left as it is.
                VideoApi.play(resourceInfo) { resourceId, _ ->
                    val index = findPositionByResourceId(resourceId)
                    if (index != -1) {
                        updateFendeVikItem(index, columnResDataList[index])
                    } else {
                        saveFendeVik(resourceId, 3, parentId, parentId)
                    }
                }
            }
            // 直播
            4 -> LiveDetailsJumper.go(
                shopId = shopId,
                resourceId = item.resourceId,
                contentAppId = singleContentAppId,
                liveInfoIdentifier = LiveInfoIdentifier(
                    resourceId = item.resourceId,
                    shopId = shopId!!,
                    contentAppId = singleContentAppId,
                    topParentId = parentId,
                    columnId = parentId,
                    columnType = 5,
                    columnParentId = columnId,
                    solnoTecId = solnoTecId
                )
            )
            // 电子书
            20 -> WebShopApi.goWebShop(true, getShopInfo().shopId as String, getEbookCourseUrl(item.resourceId))
            // AI 课程
            45 -> WebShopApi.goWebShop(true, getShopInfo().shopId as String, getAiCourseUrl(item.resourceId))
        }

        // Audio is skipped here, so launching audio does not update the record or the position.
        // For every other type, the opened row becomes the last-learned one.
        if (item.resourceType != 2) {
            updateFendeVikItem(position, item)
        }
    }


    /**
     * 根据资源id 查询所在下标,找不到时返回-1
     */
    fun findPositionByResourceId(resourceId: String): Int {
        // Linear scan that returns the first match.
        columnResDataList.forEachIndexed { index: Int, columnItem: ColumnItem ->
            if (columnItem.resourceId == resourceId) {
                return index
            }
        }
        return -1
    }


    /**
     * Sets the hasNext and hasPrevious flags on reqParam from the page size, then passes the goods
     * on to be formatted.
     */
    suspend fun handleColumnListResponse(
        result: ColumnResponse,
        reqParam: ColumnReqParam
    ) {
        setUpdatePeriods(result.data?.periodicalCount)
        val goodsList = result.data?.goodsList

        if (goodsList.isNullOrEmpty()) {

            isLoadingColumnListData = false

            // In a locate run the first response has needLoadPageNum 2. If it is empty, the count
            // drops to 1, the rows are cleared and the reverse request goes out at once. The
            // loading flag was cleared above, so that request passes the guard.
            if (reqDataType == ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW && needLoadPageNum == STEP_TWO) {
                needLoadPageNum--
                reqParam.setHasNext(false)
                columnResDataList.clear()
                reqLastPageWithFendeVik(reqParam = reqParam)
            } else {
                when (reqDataType) {
                    ReqDataType.LOAD_LAST -> reqParam.setHasPrevious(false)
                    ReqDataType.LOAD_NEXT -> reqParam.setHasNext(false)
                    ReqDataType.LOAD_REFRESH -> {
                        reqParam.setHasNext(false)
                        reqParam.setHasPrevious(false)
                    }
                    ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                        reqParam.setHasPrevious(false)
                        needLoadPageNum = 0
                    }
                }
                // A count of 0 lets postColumnListData clear the rows when this was a refresh.
                reqParam.setPeriodicCount(0)

                postColumnListData(reqParam = reqParam)
            }
            return
        }

        // A page shorter than the page size means there is nothing more in that direction. For
        // example, LOAD_NEXT getting 12 of PAGE_SIZE 20 sets hasNext to false.
        when (reqDataType) {
            ReqDataType.LOAD_LAST -> {
                if (goodsList.size < PAGE_SIZE) {
                    reqParam.setHasPrevious(false)
                }
            }

            ReqDataType.LOAD_NEXT -> {
                if (goodsList.size < PAGE_SIZE) {
                    reqParam.setHasNext(false)
                }
            }

            ReqDataType.LOAD_REFRESH -> {
                reqParam.setHasPrevious(false)
                if (goodsList.size < PAGE_SIZE) {
                    reqParam.setHasNext(false)
                }
            }

            // The first locate response is measured against PAGE_SIZE and the reverse one against
            // PERIODICAL_PAGE_SIZE, the page size that reqLastPageWithFendeVik sets. A reverse
            // page of 9 is below 13, so hasPrevious becomes false.
            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                if (needLoadPageNum == STEP_TWO) {
                    if (goodsList.size < PAGE_SIZE) {
                        reqParam.setHasNext(false)
                    }
                } else if (needLoadPageNum == STEP_ONE) {
                    if (goodsList.size < PERIODICAL_PAGE_SIZE) {
                        reqParam.setHasPrevious(false)
                    }
                }
            }
        }
        // Item count of this page, which postColumnListData and the callback read.
        reqParam.setPeriodicCount(goodsList.size)

        // 向前加载的数据需倒序后再插入列表头部
        formatColumnListData1(
            columnResDataList =
            if (reqDataType == ReqDataType.LOAD_LAST)
                goodsList.reversed()
            else if (reqDataType == ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW && needLoadPageNum == STEP_ONE)
                goodsList.reversed()
            else
                goodsList,

            reqParam = reqParam
        )
    }


    /**
     * Maps each goods item to a ColumnItem. A row is flagged last learned when the cached entry's
     * path equals parentId and its resourceId matches.
     */
    suspend fun formatColumnListData1(
        columnResDataList: List<ColumnResponse.Data.Goods>,
        reqParam: ColumnReqParam
    ) {

        val resList: MutableList<ColumnItem> = ArrayList()
        columnResDataList.forEach { column ->
            val fendeVik = Registry.columnEntries[parentId + "B"]
            val isFendeVik =
                parentId == fendeVik?.path && (column.resourceId == fendeVik.resourceId)

            // 设置上一个为true
            if (this.columnResDataList.isNotEmpty() && reqDataType == ReqDataType.LOAD_NEXT) {
                if (this.columnResDataList.isNotEmpty()) {
                    this.columnResDataList[this.columnResDataList.size - 1].isFendeVik = true
                }
            }

            // 标题为空时使用描述
            val name =
                if (column.title.isEmpty()) column.description else column.title
            val hornContent = column.hornContent

            // Types other than 1 to 3 keep this placeholder text and get image resource 0.
            var secondText = "未知"
            val imgRes: Int

            if (column.resourceType == 1) { // 类型：图文
                secondText = string(R.string.mc_image_text)
            } else if (column.resourceType == 2) { // 类型：音频
                secondText = string(R.string.mc_audio_text)
            } else if (column.resourceType == 3) { // 类型：视频
                secondText = string(R.string.mc_video_text)
            }

            imgRes = when (column.resourceType) {
                1 -> R.mipmap.mc_image_text_pic
                2 -> R.mipmap.mc_audiolist_playall
                3 -> R.mipmap.mc_audiolist_vedio
                else -> 0
            }

            // 只有 .mp4 地址作为视频地址，否则使用名称
            val videoUrl =
                if (column.videoUrl.isNotEmpty() && column.videoUrl.endsWith(".mp4")) column.videoUrl else name
            val imgUrl =
                if (column.imgUrlCompressed.isEmpty()) column.imgUrl else column.imgUrlCompressed
            // Counts as finished when finishState is 1 or progress is at least 100.
            val isFinish = column.finishState == 1 || column.learnProgress >= 100

            // Taken from the player's current state at mapping time. It is false when there is no
            // player.
            val playerState = AudioLauncher.get()
            val isPlaying = playerState?.isPlayingResource(column.resourceId) ?: false
            val columnItem = ColumnItem(
                hornContent = hornContent,
                typeText = secondText,
                imgRes = imgRes,
                isShowPlayCount = true,
                isFendeVik = isFendeVik,
                summary = column.summary,
                audioUrl = column.audioUrl,
                resourceType = column.resourceType,
                playCount = column.playCount,
                viewCount = column.viewCount,
                picUrl = column.picUrl,
                publishTime = column.publishTime,
                title = name,
                videoUrl = videoUrl,
                projectionVideoUrl = column.projectionVideoUrl,
                duration = column.duration,
                resourceId = column.resourceId,
                imgUrl = imgUrl,
                appId = column.appId,
                parentId = column.parentId,
                learnProgress = column.learnProgress,
                isFinish = isFinish,
                isTry = false,
                aliveStatus = column.aliveStatus,
                audioLength = column.audioLength,
                endAt = column.endAt,
                startAt = column.startAt,
                liveState = column.liveState,
                isPlaying = isPlaying
            )
            resList.add(columnItem)
        }
        respSolnoTecListData(resList, reqParam)
    }

    /**
     * 更新最近学习记录
     */
    fun updateFendeVikItem(
        position: Int,
        columnItem: ColumnItem
    ) {
        // Returns without changing anything when the row has no resourceId. Otherwise it posts the
        // position, and postValue lets this run from any thread.
        val currColumnId = parentId
        val resourceId = columnItem.resourceId

        resourceId ?: return
        fendeVikPosition.postValue(position)
        saveFendeVik(
            resourceId = resourceId,
            resourceType = columnItem.resourceType,
            columnId = currColumnId,
            parentId = currColumnId
        )
    }


    /**
     * 保存最后一次学习的资源
     */
    private fun saveFendeVik(
        resourceId: String,
        resourceType: Int,
        columnId: String,
        parentId: String
    ) {
        // The stored record and the in-memory cache use the same key, so hasFendeVik reflects
        // this save at once.
        FendeVikManager.updateFendeVik(parentId + "B", resourceId, columnId)

        //缓存
        Registry.columnEntries[parentId + "B"] =
            Registry.Entry(
                resourceId,
                parentId,
                resourceType
            )
    }

    // 回调在主线程执行
    suspend fun postColumnListData(
        columnResDataList: MutableList<ColumnItem>? = this.columnResDataList,
        reqDataType: ReqDataType = this.reqDataType,
        reqParam: ColumnReqParam,
    ) {

        if (this.columnResDataList.isNotEmpty()) { // 最后一个设置最后一次学习为false
            this.columnResDataList[this.columnResDataList.size - 1].isFendeVik = false
        }
        // 设置最后一次学习资源
        var fendeVikIndex = NO_POSITION
        // The loop keeps overwriting, so the result is the index of the last-learn item. It
        // stays NO_POSITION when there is none.
        columnResDataList?.forEachIndexed { index, item ->
            item.takeIf { it.isFendeVik }
                ?.let {
                    fendeVikIndex = index
                }
        }
        // A refresh that returned nothing empties the rows. Clearing the argument as well covers a
        // caller that passed a different list.
        if (reqParam.getPeriodicCount() == 0 && this.reqDataType == ReqDataType.LOAD_REFRESH) {
            this.columnResDataList.clear()
            columnResDataList?.clear()
        }

        // A locate run with no last-learn item drops the cached last-learn entry and the stored
        // record.
        if (fendeVikIndex == NO_POSITION && this.reqDataType == ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW) {
            Registry.columnEntries.remove(parentId + "B")
            FendeVikManager.removeFendeVik(parentId + "B")
        }
        fendeVikPosition.value = fendeVikIndex

        // The loading flag is cleared only after the callback returns, so a request made inside
        // the callback is refused.
        withContext(Dispatchers.Main) {
            onGetColumnListData?.invoke(
                columnResDataList, reqParam.getPeriodicCount(), reqParam.hasNext(), reqParam.hasPrevious(), reqDataType
            )
        }
        isLoadingColumnListData = false
    }

    /**
     * 将请求结果合并到列表并更新播放列表，需要时继续请求，否则回调列表数据
     */
    suspend fun respSolnoTecListData(
        resList: MutableList<ColumnItem>,
        reqParam: ColumnReqParam
    ) {

        // Cleared first so that the follow-up request from reqLastPageWithFendeVik in this same
        // call passes the guard in getColumnListData.
        isLoadingColumnListData = false
        if (resList == null) {
            needLoadPageNum = 0
            postColumnListData(null, reqParam = reqParam)
            return
        }

        when (reqDataType) {
            ReqDataType.LOAD_LAST -> {
                prependData(resList)
            }

            ReqDataType.LOAD_NEXT -> {
                columnResDataList.addAll(resList)
            }

            ReqDataType.LOAD_REFRESH -> {
                columnResDataList.clear()
                columnResDataList.addAll(resList)
            }

            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {

                // The first locate response (count 2) replaces the rows. The reverse response
                // (count 1) is prepended, and its last item, which now sits just before the
                // previous first row, is cached as the last-learn entry.
                if (needLoadPageNum > STEP_ONE) {
                    columnResDataList.clear()
                    columnResDataList.addAll(resList)
                } else {
                    prependData(resList)
                    resList.last().let {
                        Registry.columnEntries[parentId + "B"] =
                            Registry.Entry(
                                it.resourceId,
                                parentId,
                                it.resourceType
                            )
                    }
                }
            }
        }

        // For example, a locate run goes from 2 to 1 and sends the reverse request, then from 1 to
        // 0 and posts. Paging goes from 1 to 0 and posts straight away.
        needLoadPageNum--
        updatePlayList()
        if (needLoadPageNum > 0) {
            reqLastPageWithFendeVik(reqParam = reqParam)
        } else {
            postColumnListData(reqParam = reqParam)
        }

    }

    private fun prependData(columnItems: List<ColumnItem>) {
        columnResDataList.addAll(0, columnItems)
    }

    /**
     * Null fields become empty strings. The parent title is the item's own title.
     */
    private fun buildVideoData(item: ColumnItem, index: Int): VideoData {
        return VideoData().also {
            it.shopId = shopId ?: ""
            it.contentAppId = singleContentAppId ?: ""
            it.videoId = item.resourceId ?: ""
            it.title = item.title ?: ""
            it.imgUrl = item.imgUrl ?: ""
            it.videoSource = item.videoUrl ?: ""
            it.projectionVideoUrl = item.projectionVideoUrl ?: ""
            it.index += index
            it.progress = item.learnProgress
            it.parentId = parentId
            it.topParentId = parentId
            it.finalParentType = 6
            it.parentTitle = it.title
        }

    }

    /**
     * index counts video rows only, so it is a position in videoPlayList. Rows [audio, video,
     * image, video] give the two videos indexes 0 and 1.
     */
    private fun updatePlayList() {
        videoPlayList.clear()
        audioPlayList.clear()
        var index = 0
        columnResDataList.forEach {
            when (it.resourceType) {
                2 -> {
                    toAudioItem(it)?.let { audioItem ->
                        audioPlayList.add(audioItem)
                    }
                }

                3 -> {

                    val item = buildVideoData(it, index)
                    videoPlayList.add(item)
                    index++
                }
            }
        }

    }

    /**
     * 将 ColumnItem 转为音频播放项，数据不完整时返回 null
     */
    private fun toAudioItem(
        columnItem: ColumnItem
    ): AudioItem? {
        // A missing resourceId, shopId or audioUrl throws at the assertions. The error is logged
        // and the row is left out of the audio play list.
        try {
            val audioItem = AudioItem(
                identifier = AudioIdentifier(
                    resourceId = columnItem.resourceId!!,
                    shopId = shopId!!,
                    contentAppId = singleContentAppId,
                    topParentId = parentId,
                    parentId = parentId,
                    parentType = 6
                ),
                contentId = columnItem.title,
                title = columnItem.title,
                coverImg = columnItem.imgUrl,
                audioSource = columnItem.audioUrl!!,
            )
            return audioItem
        } catch (th: Throwable) {
            logStack(th)
        }
        return null

    }

    /**
     * 获取大专栏 每期列表( Step1) 和 所有资源列表(step2)
     */
    fun getColumnListData(
        params: ListConfig?,
        type: ReqDataType,
        page: Int? = 1,
        reqParam: ColumnReqParam? = null
    ): Boolean {
        // Returns false and sends nothing while a chain is running, so callers can tell the
        // request was dropped.
        if (isLoadingColumnListData) {
            return false
        }
        isLoadingColumnListData = true

        reqDataType = type
        when (type) {
            ReqDataType.LOAD_REFRESH, ReqDataType.LOAD_LAST, ReqDataType.LOAD_NEXT ->
                needLoadPageNum = STEP_ONE

            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                // Only a fresh locate run starts at two steps. The follow-up call from
                // reqLastPageWithFendeVik finds the count already at 1 and keeps it, so the chain
                // ends after one more response.
                if (needLoadPageNum == 0) {
                    needLoadPageNum = STEP_TWO
                }
                // Kept so reqLastPageWithFendeVik can reuse the same request with a flipped sort
                // order.
                pendingRequest = params
            }
        }


        val requestConfig = RequestConfig()
        // page is used only when no reqParam is given. Passing reqParam carries its hasNext and
        // hasPrevious flags into the next request.
        val reqParamTmp = reqParam ?: ColumnReqParam().also {
            it.setPage(page)
        }
        requestConfig.params = reqParamTmp

        getAlsaRaAllResource(params, requestConfig.params as ColumnReqParam)

        return true
    }

    /**
     * A null shopId, params or singleContentAppId throws inside the try block and only clears the
     * flag. A non-zero code also ends the load with no callback.
     */
    private fun getAlsaRaAllResource(params: ListConfig?, reqParam: ColumnReqParam) {
        launch {

            try {
                val response = DetailApi.instance.obtainColumnAllResource(
                    shopId!!, params!!, singleContentAppId!!
                )
                if (response.code == 0) {
                    handleColumnListResponse(response, reqParam)
                } else {
                    isLoadingColumnListData = false
                }
            } catch (e: Exception) {
                // 请求失败时忽略
                isLoadingColumnListData = false
            }
        }
    }


    /**
     * 重新拉取最后一页的数据 和 当前记录，走一版SECOND_STEP进行数据更新
     */
    private fun reqLastPageWithFendeVik(reqParam: ColumnReqParam) {
        // The reverse request is anchored on the current first row's resourceId and filtered by
        // parentId. With no rows the keyword is emptied and the filter is left unchanged.
        if (columnResDataList.size > 0) {
            pendingRequest?.keyword = columnResDataList[0].resourceId.toString()
            pendingRequest?.filter = parentId
        } else {
            pendingRequest?.keyword = ""
        }
        // DESC becomes ASC and any other value becomes DESC. pendingRequest must be non-null here,
        // or the call below throws.
        pendingRequest?.sortOrder = if (pendingRequest?.sortOrder == DESC) ASC else DESC
        pendingRequest?.pageSize = PERIODICAL_PAGE_SIZE
        getColumnListData(
            pendingRequest!!,
            reqDataType,
            reqParam = reqParam
        )
        pendingRequest = null
    }


    /**
     * 周期更新数据统计
     */
    private fun setUpdatePeriods(updatePeriods: Int?) {
        // Elvis binds tighter than the comparison, so a null or non-positive count gives "". A
        // count of 12 is formatted into mc_stages_text.
        stagesText = if (updatePeriods ?: 0 <= 0) {
            ""
        } else {
            String.format(string(R.string.mc_stages_text), updatePeriods)
        }
    }

    /**
     * Carries paging state through one request chain. hasPrevious and hasNext start true and are
     * only ever turned off. pageIndex stays 0 and pageStep stays 1.
     */
    class ColumnReqParam {
        private var pageIndex = 0
        private val pageStep = 1
        /**
         * Stays 0 until setPage is called. getColumnListData sets it to 1 by default when it
         * builds a new instance.
         */
        private var page: Int? = pageIndex
        private var hasPrevious = true
        private var hasNext = true
        private var periodicCount = 0

        fun setPage(page: Int?) {
            this.page = page
        }

        fun setHasPrevious(hasPrevious: Boolean) {
            this.hasPrevious = hasPrevious
        }

        fun setHasNext(hasNext: Boolean) {
            this.hasNext = hasNext
        }

        fun setPeriodicCount(periodicCount: Int) {
            this.periodicCount = periodicCount
        }

        fun getPeriodicCount(): Int {
            return periodicCount
        }

        fun hasPrevious(): Boolean {
            return hasPrevious
        }

        fun hasNext(): Boolean {
            return hasNext
        }

        fun getPageIndex(): Int {
            return pageIndex
        }

        fun getPageStep(): Int {
            return pageStep
        }

        fun getPage(): Int? {
            return page
        }
    }


    enum class ReqDataType {
        /**
         * 向上翻页
         */
        LOAD_LAST,

        /**
         * 向下翻页
         */
        LOAD_NEXT,

        /**
         * 刷新，重新加载
         */
        LOAD_REFRESH,

        /**
         * 定位到最后学习的资源
         */
        LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW
    }

    companion object {

        /**
         * 列表查询的条数
         */
        const val PAGE_SIZE: Int = 20
        /**
         * 列表查询的条数
         */
        const val PERIODICAL_PAGE_SIZE: Int = 13

        /**
         * 没有选中
         */
        const val NO_POSITION: Int = -1

        /**
         * Values of needLoadPageNum: the number of responses a chain still expects.
         */
        const val STEP_ONE = 1
        const val STEP_TWO = 2
        const val STEP_THREE = 3
        const val STEP_FOUR = 4


    }
}
