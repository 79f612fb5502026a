/*
 * Loads one column's resources from DetailApi page by page and merges each page into a single
 * list. It keeps the position of the last-learned item for the view and rebuilds the audio and
 * video play lists. It also routes taps on rows to the screen for each resource type. A request
 * runs getColumnListData, then a coroutine that calls the API, then handleColumnListResponse, then
 * formatColumnListData1, then respSolnoTecListData, and on the usual path ends in
 * postColumnListData, which calls the view callback on the main thread. The steps pass nothing
 * between them but the ColumnReqParam tag. They share the loading flag, mReqDataType and
 * needLoadPageNum, so only one request flow can run at a time.
 */
package com.valvoza.shop.ui.alsara.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import app.log.logStack
import app.ext2.string
import com.valvoza.merchant.core.ext.getAiCourseUrl
import com.valvoza.merchant.core.ext.getEbookCourseUrl
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.module.column.ColumnListDataHelper
import app.audio.ui.api.AudioLauncher
import slive.api.LiveDetailsJumper
import app.webshop.api.WebShopApi
import app.network.response.RequestConfig
import com.valvoza.shop.sdk.core.service.shopdetail.BagListRequestParamAll2
import com.valvoza.shop.sdk.core.service.shopdetail.ColumnResponse
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import com.valvoza.shop.sdk.report.fendevik.FendeVikManager
import app.imagetext.navigation.ImageTextNavigator
import com.valvoza.shop.ui.alsara.R
import app.alsara.route.model.ColumnItem
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.VideoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The shop id, the content app id and the column id must be set through the setters before a load.
 * The request path unwraps the first two with !!, and the column id keys the stored last-learned
 * record.
 */
class AlsaRaCatalogPresenter : BasePresenter() {
    companion object {
        /**
         * Also the starting value of fendeVikPosition, so observers get -1 before any list is
         * posted.
         */
        const val NO_POSITION = -1//初始化无效
        /**
         * A response with fewer than 20 goods tells handleColumnListResponse that no more pages
         * remain in that direction.
         */
        const val PAGE_SIZE = 20//每页数量
        /**
         * reqLastPageWithFendeVik sets this as the page size of the reverse request. A reverse
         * result shorter than 13 turns off further upward paging.
         */
        const val LAST_LEARN_PAGE_SIZE = 13//最后学习请求的每页数量
    }

    private var TAG1 = "ceshi123"
    /**
     * Number of responses still expected in the current flow. Plain loads set it to 1 and the
     * last-learn flow sets it to 2. It is counted down as responses are merged.
     */
    private var needLoadPageNum = 0
    /**
     * Guard against overlapping requests. getColumnListData sets it, and it is cleared on failure,
     * on an empty or merged response, and after posting.
     */
    private var isLoadingColumnListData = false
    private var columnTitle: String? = null
    /**
     * Passed as the order argument to AudioLauncher.playResourceList when an audio row is played.
     */
    private var currentRangeStateLittle = "desc" //数据展示排序,默认为逆序
    private var sortAsc = "asc" //顺序
    private var sortDesc = "desc" //逆序
    private var clickSelect = false //是否点击选择
    private var hasShade = false //是否展示遮罩
    private var showCount = true//是否展示数量
    private var columnImgUrl: String? = null
    private var littleContentAppId: String? = null
    private var mShopId: String? = null
    /**
     * Index of the flagged last-learned row in the posted list. postColumnListData sets it
     * directly, and updateFendeVikItem uses postValue.
     */
    private val fendeVikPosition: MutableLiveData<Int> = MutableLiveData(NO_POSITION)

    /**
     * The response steps read the type of the running request from here rather than from their
     * arguments, so it must not change while a request is in flight.
     */
    private var mReqDataType = ReqDataType.LOAD_REFRESH // 请求类型  刷新、向上、向下
    private var columnId = ""
    var parentId = "" // 专栏 id
    private var hasPermission = false //是否有权限
    /**
     * Merged rows in display order. LOAD_LAST prepends, LOAD_NEXT appends and a refresh replaces.
     * playItem and getPostion index into this list.
     */
    private var mColumnResDataList: MutableList<ColumnItem> = mutableListOf() // 全部的大分栏的内资源
    // 更新期数展示文案
    private var columnUpdatePeriods = ""

    /**
     * Both play lists are rebuilt from mColumnResDataList by updatePlayList after each merge, so
     * they follow its order.
     */
    private var mVideoPlayList: MutableList<VideoData> = mutableListOf()
    private var mAudioPlayList: MutableList<AudioItem> = mutableListOf()
    /**
     * Held only during the last-learn flow, so the follow-up request can reuse the same params
     * with its order and anchor changed. Cleared after that request is sent.
     */
    private var mBagListRequestParamAll: BagListRequestParamAll2? = null

    fun setClickSelect(clickSelect: Boolean) {
        this.clickSelect = clickSelect
    }

    fun setColumnId(columnId: String) {
        this.columnId = columnId
    }


    fun setColumnImgUrl(columnImgUrl: String?) {
        this.columnImgUrl = columnImgUrl
    }

    fun setColumnTitle(columnTitle: String?) {
        this.columnTitle = columnTitle
    }

    fun setColumnUpdatePeriods(columnUpdatePeriods: String) {
        this.columnUpdatePeriods = columnUpdatePeriods
    }

    fun setCurrentRangeStateLittle(currentRangeStateLittle: String) {
        this.currentRangeStateLittle = currentRangeStateLittle
    }

    fun setGetColumnListDataAll(getColumnListDataAll: (() -> Unit)?) {
        this.getColumnListDataAll = getColumnListDataAll
    }

    fun setHasShade(hasShade: Boolean) {
        this.hasShade = hasShade
    }

    fun setShowCount(showCount: Boolean) {
        this.showCount = showCount
    }

    fun setLittleContentAppId(littleContentAppId: String?) {
        this.littleContentAppId = littleContentAppId
    }

    fun setMShopId(mShopId: String?) {
        this.mShopId = mShopId
    }

    fun setOnGetColumnListData(onGetColumnListData: ((List<ColumnItem>?, Int, Boolean, Boolean, ReqDataType) -> Unit)?) {
        this.onGetColumnListData = onGetColumnListData
    }

    fun setHasPermission(hasPermission: Boolean) {
        this.hasPermission = hasPermission
    }

    fun setTAG1(TAG1: String) {
        this.TAG1 = TAG1
    }

    /**
     * Only stored and returned through its setter and getter. Nothing in this class invokes it.
     */
    private var getColumnListDataAll: (() -> Unit)? = null
    /**
     * For example, periodicalCount 12 fills the stages string with 12, while null or 0 gives an
     * empty label.
     */
    private fun setUpdatePeriods(periodicalCount: Int?) {
        columnUpdatePeriods = if ((periodicalCount ?: 0) > 0) {
            String.format(string(R.string.lc_stages_text), periodicalCount)
        } else {
            ""
        }
    }

    /**
     * Arguments are the list, the count from the latest response, needReqNext, needReqPrev and the
     * request type. It always runs on Dispatchers.Main.
     */
    private var onGetColumnListData: ((List<ColumnItem>?, Int, Boolean, Boolean, ReqDataType) -> Unit)? =
        null

    /**
     * Travels with one request flow as its tag. The last-learn follow-up reuses the same instance,
     * so paging flags set by the first response stay set for the second.
     */
    class ColumnReqParam {
        var pageNum: Int = 0
        val pageSize: Int = 1
        /**
         * Starts as 0, copied from pageNum when the object is built. getColumnListData overwrites
         * it when it creates the instance.
         */
        var selectType: Int? = pageNum
        var needReqNext: Boolean = true// 是否需要请求下一页
        var needReqPrev: Boolean = true// 是否需要请求上一页
        /**
         * Set to 0 for an empty response. A 0 on a refresh makes postColumnListData clear the
         * list.
         */
        var pageNum2: Int = 0// 本次返回的数据条数
    }

    //判断是否去加载
    fun getColumnListData(
        params: BagListRequestParamAll2?,
        type: ReqDataType,
        selectType: Int? = 1,
        columnReqParam: ColumnReqParam? = null
    ): Boolean {
        // Returns false without any request while another load runs. true means a request was
        // launched, not that it succeeded.
        if (isLoadingColumnListData) {
            return false
        }

        isLoadingColumnListData = true
        mReqDataType = type

        // Plain loads finish after one response. The last-learn flow needs two: one from the
        // learned item onward, then one in the reverse direction.
        when(type){
            ReqDataType.LOAD_LAST, ReqDataType.LOAD_NEXT, ReqDataType.LOAD_REFRESH -> {
                needLoadPageNum = 1
            }
            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                // Only the first call of the last-learn flow sets the count to 2. The follow-up
                // call made from reqLastPageWithFendeVik finds 1 here and keeps it, so one flow
                // makes at most two requests.
                if (needLoadPageNum == 0) {
                    needLoadPageNum = 2
                }
                // Kept so reqLastPageWithFendeVik can send the reverse request with the same
                // params object.
                this.mBagListRequestParamAll = params
            }
        }

        // The ColumnReqParam goes through RequestConfig.tag and is read back. Both branches put a
        // ColumnReqParam there, so the cast below holds.
        val tag = RequestConfig().apply {
            tag = (if (columnReqParam != null) {
                columnReqParam
            } else {
                ColumnReqParam().apply {
                    this.selectType = selectType
                }
            })
        }.tag

        getAlsaRaAllResource(params, tag as ColumnReqParam)
        return true
    }

    //  获取大分栏内资源
    private fun getAlsaRaAllResource(
        params: BagListRequestParamAll2?,
        columnReqParam: ColumnReqParam
    ) {
        // mShopId, params and littleContentAppId are unwrapped with !!. If any is null the call
        // throws inside the try, so the flag is cleared before the error is rethrown.
        launch {
            val result = try {
                DetailApi.obtainColumnAllResource(mShopId!!, params!!
                    , littleContentAppId!!)
            } catch (e: Throwable) {
                // Cleared before rethrowing, otherwise the guard in getColumnListData would reject
                // every later load.
                isLoadingColumnListData = false
                throw e
            }
            // A non-zero code only clears the flag. No callback runs, so the view receives no
            // update for that request.
            if (result.code == 0) {
                handleColumnListResponse(result, columnReqParam)
            } else {
                isLoadingColumnListData = false
            }
        }
    }

    /**
     * Sets the paging flags for the request type, then hands non-empty goods on for conversion.
     * Empty results are posted at once, or on the first last-learn pass they start the reverse
     * request.
     */
    suspend fun handleColumnListResponse(result: ColumnResponse, columnReqParam: ColumnReqParam) {
        val data = result.data
        setUpdatePeriods(data?.periodicalCount)
        val goodsList = data?.goods

        if (goodsList == null || goodsList.isEmpty()) {
            isLoadingColumnListData = false

            // No items from the learned position onward, so the list is cleared and the reverse
            // request is sent. needLoadPageNum drops to 1, and the next response is then treated
            // as the reverse pass.
            if (mReqDataType == ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW && needLoadPageNum == 2) {
                needLoadPageNum--
                columnReqParam.needReqNext = false
                mColumnResDataList.clear()
                reqLastPageWithFendeVik(columnReqParam)
            } else {
                // Marks the direction or directions just tried as used up. A last-learn flow also
                // ends here, so its counter is reset to 0.
                when (mReqDataType) {
                    ReqDataType.LOAD_LAST -> columnReqParam.needReqPrev = false
                    ReqDataType.LOAD_NEXT -> columnReqParam.needReqNext = false
                    ReqDataType.LOAD_REFRESH -> {
                        columnReqParam.needReqNext = false
                        columnReqParam.needReqPrev = false
                    }
                    ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                        columnReqParam.needReqPrev = false
                        needLoadPageNum = 0
                    }
                }
                columnReqParam.pageNum2 = 0
                postColumnListData(columnReqParam = columnReqParam)
            }
            return
        }

        // A short page means the end was reached in that direction. For example, LOAD_NEXT
        // returning 7 goods sets needReqNext to false.
        when (mReqDataType) {
            ReqDataType.LOAD_LAST -> {
                if (goodsList.size < PAGE_SIZE) {
                    columnReqParam.needReqPrev = false
                }
            }
            ReqDataType.LOAD_NEXT -> {
                if (goodsList.size < PAGE_SIZE) {
                    columnReqParam.needReqNext = false
                }
            }
            ReqDataType.LOAD_REFRESH -> {
                // A refresh starts from the top of the list, so there is never a previous page.
                columnReqParam.needReqPrev = false
                if (goodsList.size < PAGE_SIZE) {
                    columnReqParam.needReqNext = false
                }
            }
            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                // A count of 2 means the forward pass, measured against 20. A count of 1 means the
                // reverse pass, measured against 13.
                if (needLoadPageNum == 2) {
                    if (goodsList.size < PAGE_SIZE) {
                        columnReqParam.needReqNext = false
                    }
                } else if (needLoadPageNum == 1) {
                    if (goodsList.size < LAST_LEARN_PAGE_SIZE) {
                        columnReqParam.needReqPrev = false
                    }
                }
            }
        }
        columnReqParam.pageNum2 = goodsList.size
        // 向上加载的数据需要倒序后再拼接
        val needReverse = when (mReqDataType) {
            ReqDataType.LOAD_LAST -> true
            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> needLoadPageNum == 1
            else -> false
        }
        formatColumnListData1(if (needReverse) goodsList.reversed() else goodsList, columnReqParam)
    }


    /**
     * Called with defaults, it posts the shared merged list with the current request type.
     */
    private suspend fun postColumnListData(
        list: MutableList<ColumnItem>? = mColumnResDataList,
        reqDataType: ReqDataType = mReqDataType,
        columnReqParam: ColumnReqParam
    ) {
        // Clears the flag that formatColumnListData1 sets on the tail row for LOAD_NEXT before the
        // list is scanned.
        if (mColumnResDataList.isNotEmpty()) {
            mColumnResDataList[mColumnResDataList.size - 1].isFendeVik = false
        }
        // This local shadows the LiveData field, which is written below through this.
        var fendeVikPosition = NO_POSITION
        // The resulting position is the last index whose item has isFendeVik set, or NO_POSITION
        // when there is none.
        list?.forEachIndexed { index, columnItem ->
            if (columnItem.isFendeVik) {
                fendeVikPosition = index
            }
        }

        // A refresh that returned nothing empties the list. With the default argument, list and
        // mColumnResDataList are the same object.
        if (columnReqParam.pageNum2 == 0 && mReqDataType == ReqDataType.LOAD_REFRESH) {
            mColumnResDataList.clear()
            list?.clear()
        }

        // A last-learn flow that ends with no flagged row removes the stored record for this
        // column from both the helper map and FendeVikManager.
        if (fendeVikPosition == NO_POSITION && mReqDataType == ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW) {
            ColumnListDataHelper.currentFendeVikItemHashMap.remove(columnId)
            FendeVikManager.removeFendeVik(columnId)
        }

        // The position is published before the callback runs.
        this.fendeVikPosition.value = fendeVikPosition
        withContext(Dispatchers.Main) {
            onGetColumnListData?.invoke(list, columnReqParam.pageNum2, columnReqParam.needReqNext, columnReqParam.needReqPrev, reqDataType)
        }
        // Cleared only after the callback returns, so the view cannot start a new load from inside
        // the callback.
        isLoadingColumnListData = false
    }

    fun getCurrentRangeStateLittle(): String {
        return currentRangeStateLittle
    }


    fun getFendeVikPosition(): MutableLiveData<Int>{
        return fendeVikPosition
    }

    fun getLittleContentAppId(): String? {
        return littleContentAppId
    }

    fun getMShopId(): String? {
        return mShopId
    }

    fun getColumnId(): String {
        return columnId
    }


    fun getColumnImgUrl(): String? {
        return columnImgUrl
    }

    fun getColumnTitle(): String? {
        return columnTitle
    }

    fun getTAG1(): String {
        return TAG1
    }

    fun getOnGetColumnListData(): ((List<ColumnItem>?, Int, Boolean, Boolean, ReqDataType) -> Unit)? {
        return onGetColumnListData
    }

    fun getGetColumnListDataAll(): (() -> Unit)? {
        return getColumnListDataAll
    }

    fun isClickSelect(): Boolean {
        return clickSelect
    }

    fun isHasShade(): Boolean {
        return hasShade
    }


    fun isShowCount(): Boolean {
        return showCount
    }

    // 是否有权限
    fun isHasPermission(): Boolean {
        return hasPermission
    }

    fun getColumnUpdatePeriods(): String {
        return columnUpdatePeriods
    }

    /**
     * itemIndex counts video rows only. The first video gets 0 even when other row types come
     * before it.
     */
    private fun parse2VideoData(item: ColumnItem, itemIndex: Int): VideoData {
        return VideoData().apply {
            shopId = mShopId ?: ""
            contentAppId = littleContentAppId ?: ""
            videoId = item.resourceId ?: ""
            title = item.title ?: ""
            imgUrl = item.imgUrl ?: ""
            videoSource = item.videoUrl ?: ""
            projectionVideoUrl = item.projectionVideoUrl ?: ""
            this.index += itemIndex
            progress = item.learnProgress
            this.parentId = this@AlsaRaCatalogPresenter.columnId
            topParentId = this@AlsaRaCatalogPresenter.columnId
            finalParentType = 6
            // parentTitle takes the column title.
            parentTitle = this@AlsaRaCatalogPresenter.columnTitle ?: ""
        }
    }

    /**
     * If mShopId, resourceId or audioUrl is null, the !! throws and the error is logged. Null is
     * returned, and updatePlayList leaves that row out of the audio list.
     */
    private fun ColumnItem.toAudioItem(): AudioItem? {
        return try {
            AudioItem(
                id = AudioIdentifier(
                    appId = mShopId!!,
                    contentAppId = littleContentAppId,
                    resourceId = resourceId!!,
                    parentId = this@AlsaRaCatalogPresenter.columnId,
                    topParentId = this@AlsaRaCatalogPresenter.columnId,
                    topParentType = 6
                ),
                title = title,
                subtitle = title,
                coverUrl = imgUrl,
                audioUrl = audioUrl!!
            )
        } catch (e: Throwable) {
            e.logStack()
            null
        }
    }

    /**
     * Returns the first row whose resourceId matches, or -1 when none does.
     */
    fun getPostion(resourceId:String):Int{
        val position = mColumnResDataList.indexOfFirst { it.resourceId == resourceId }
        return position
    }

    /**
     * position must not be null. Indexes past the end of the list are ignored. Rows with a null
     * resourceId, or a call made before the shop id is set, do nothing.
     */
    fun playItem(position: Int?, needJumpDetail: Boolean) {
        if (position!! > mColumnResDataList.size - 1) {
            return
        }
        val resData = mColumnResDataList[position]
        val resourceId = resData.resourceId
        val mShopId = this.mShopId
        if (resourceId != null && mShopId != null) {
            when (resData.resourceType) {
                1 -> {
                    ImageTextNavigator.launch(
                        mShopId,
                        littleContentAppId,
                        resourceId,
                        columnId,
                        columnId
                    )
                }
                // Plays from the whole audio play list rather than a single item. needJumpDetail
                // is passed as is and also negated in two flag arguments.
                2 -> {
                    AudioLauncher.playResourceList(
                        resourceId,
                        mAudioPlayList,
                        currentRangeStateLittle,
                        false,
                        !needJumpDetail,
                        needJumpDetail,
                        isFromCache = false
                    )
                }
                3 -> {
                    VideoApi.play(
                        ResourceInfo(
                            false,
                            mShopId,
                            littleContentAppId,
                            resourceId = resourceId,
                            parentId = columnId.takeIf { it.isNotBlank() },
                            finalParentType = 6,
                            videoList = mVideoPlayList
                        )
                    ) { resourceId, parentId ->
                        val fendeVikItemPosition = getPostion(resourceId)
                        // Runs for each video the player reports. A row in the loaded list is
                        // marked and its position posted. Otherwise only the stored record is
                        // saved.
                        if (fendeVikItemPosition != -1) {
                            updateFendeVikItem(fendeVikItemPosition, mColumnResDataList[fendeVikItemPosition])
                        }else{
                            saveFendeVik(resourceId, 3, getColumnId())
                        }
                    }
                }
                4 -> {
                    LiveDetailsJumper.jumpLiveDetails(mShopId, resourceId, littleContentAppId)
                }
                // Opens the e-book and AI course pages in the web shop, using the first value of
                // getShopInfo and a URL built from the resource id.
                20 -> {
                    WebShopApi.jumpToWebShop(
                        true,
                        getShopInfo().first,
                        getEbookCourseUrl(resourceId)
                    )
                }
                45 -> {
                    WebShopApi.jumpToWebShop(
                        true,
                        getShopInfo().first,
                        getAiCourseUrl(resourceId)
                    )
                }
            }
            // Non-audio rows are marked as last learned right after dispatch. Audio rows are not
            // marked here.
            if(resData.resourceType != 2) {
                updateFendeVikItem(position, resData)
            }
        }
    }

    /**
     * Uses postValue, so this can be called from the video player callback as well as from
     * playItem.
     */
    fun updateFendeVikItem(position: Int, item: ColumnItem) {
        val resourceId = item.resourceId
        if (resourceId != null && columnId != null) {
            this@AlsaRaCatalogPresenter.fendeVikPosition.postValue(position)
            saveFendeVik(resourceId, item.resourceType, columnId)
        }
    }

    //保存正在学习的资源
    private fun saveFendeVik(resourceId: String, resourceType: Int, columnId: String) {
        // Records the item both in FendeVikManager and in the in-memory map keyed by column.
        // formatColumnListData1 and getHasFendeVik read that map.
        FendeVikManager.updateFendeVik("", resourceId, columnId)
        ColumnListDataHelper.currentFendeVikItemHashMap[columnId] =
            ColumnListDataHelper(resourceId, columnId, resourceType)
    }

    //是否有最后学习数据
    fun getHasFendeVik(): Boolean {
        // true only when a record for the current column exists in the in-memory map, which is
        // filled by saveFendeVik or the reverse last-learn pass.
        return ColumnListDataHelper.currentFendeVikItemHashMap[columnId] != null
    }

    // 将接口数据转换为列表项
    suspend fun formatColumnListData1(
        goodsList: List<ColumnResponse.Data.Goods>,
        columnReqParam: ColumnReqParam
    ) {
        // Converts each goods entry to a row and flags it when the stored record for this column
        // names its appId.
        val tempData = mutableListOf<ColumnItem>()
        for (goods in goodsList) {
            val fendeVikItem = ColumnListDataHelper.currentFendeVikItemHashMap[columnId]
            val isFendeVik = columnId == fendeVikItem?.columnId && goods.appId == fendeVikItem?.resourceId

            if (mColumnResDataList.isNotEmpty()) {
                // When more items are appended, the current tail item gets isFendeVik set.
                // postColumnListData clears the flag on whatever item is the tail at posting time.
                if (mReqDataType == ReqDataType.LOAD_NEXT) {
                    if (mColumnResDataList.isNotEmpty()){
                        mColumnResDataList[mColumnResDataList.size - 1].isFendeVik = true
                    }
                }
            }

            val videoUrl = if (goods.titleValue.isEmpty()) goods.appIdValue else goods.titleValue

            // Type label and icon exist only for types 1, 2 and 3. imgUrl falls back to coverImg.
            // The projection URL is used only when it ends in .mp4, otherwise videoUrl. isFinish
            // is 1 when finishState is 1 or progress is at least 100, so progress 100 with
            // finishState 0 still gives 1.
            tempData.add(
                ColumnItem(
                    title = goods.title,
                    typeDescription = when (goods.appTypeValue) {
                        1 -> string(R.string.lc_image_text)
                        2 -> string(R.string.lc_audio_text)
                        3 -> string(R.string.lc_video_text)
                        else -> "未知"
                    },
                    typeRes = when (goods.appTypeValue) {
                        1 -> R.mipmap.lc_image_text_pic
                        2 -> R.mipmap.lc_audiolist_playall
                        3 -> R.mipmap.lc_audiolist_vedio
                        else -> 0
                    },
                    isFendeVik = isFendeVik,
                    resourceType = goods.appTypeValue,
                    viewCount = goods.viewCount,
                    startAt = goods.startTime,
                    videoUrl = videoUrl,
                    projectionVideoUrl = if (goods.projectionUrl.isNotEmpty() && goods.projectionUrl.endsWith(".mp4")) goods.projectionUrl else videoUrl,
                    resourceId = goods.appId,
                    imgUrl = if (goods.imgUrlValue.isEmpty()) goods.coverImg else goods.imgUrlValue,
                    audioUrl = goods.audioUrl,
                    learnProgress = goods.learnProgress,
                    isFinish = if (goods.finishState == 1 || goods.learnProgress >= 100) 1 else 0,
                    aliveStatus = goods.state,
                    aliveStartAt = goods.aliveStartAt,
                    aliveStopAt = goods.aliveStopAt,
                    isPlaying = AudioLauncher.getAudioPlayer()?.isPlayingResource(goods.appId) ?: false
                )
            )
        }

        // Rows are handed on in the order received, which is already reversed for prepended pages.
        respSolnoTecListData(tempData, columnReqParam)
    }

    // 按请求类型合并数据，最后学习定位时可能继续请求上一页
    private suspend fun respSolnoTecListData(list: MutableList<ColumnItem>, columnReqParam: ColumnReqParam) {
        // The loading flag is cleared before the merge so that the follow-up request made from
        // reqLastPageWithFendeVik is not rejected by the guard in getColumnListData.
        isLoadingColumnListData = false
        if (list == null) {
            needLoadPageNum = 0
            postColumnListData(null, columnReqParam = columnReqParam)
            return
        }
        // Merges by request type. The order matches the reversal in handleColumnListResponse:
        // prepended blocks keep their internal order.
        when (mReqDataType) {
            ReqDataType.LOAD_LAST -> packCurDataWithReqDataForLastReq(list)
            ReqDataType.LOAD_NEXT -> {
                mColumnResDataList.addAll(list)
            }
            ReqDataType.LOAD_REFRESH -> {
                mColumnResDataList.clear()
                mColumnResDataList.addAll(list)
            }
            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                // A count of 2 is the forward pass, which replaces the list. A count of 1 is the
                // reverse pass: it prepends its rows, and its last row becomes the stored
                // last-learned resource.
                if (needLoadPageNum > 1) {
                    mColumnResDataList.clear()
                    mColumnResDataList.addAll(list)
                } else {
                    packCurDataWithReqDataForLastReq(list)
                    // list is never empty here, because empty responses return early in
                    // handleColumnListResponse.
                    val lastItem = list[list.size - 1]
                    ColumnListDataHelper.currentFendeVikItemHashMap[columnId] =
                        ColumnListDataHelper(lastItem.resourceId, columnId, lastItem.resourceType)
                }
            }
        }
        // For example, a last-learn flow goes from 2 to 1 and sends the reverse request, then from
        // 1 to 0 and posts. A plain load goes from 1 to 0 and posts.
        needLoadPageNum--
        updatePlayList()
        // The view is called only once per flow, after the reverse pass has merged.
        if (needLoadPageNum > 0) {
            reqLastPageWithFendeVik(columnReqParam)
            return
        }
        postColumnListData(columnReqParam = columnReqParam)
    }

    private fun packCurDataWithReqDataForLastReq(list: List<ColumnItem>) {
        // Inserts at index 0 as one block, so the block keeps its order ahead of the existing
        // rows.
        mColumnResDataList.addAll(0, list)
    }

    // 根据当前列表重建音视频播放列表
    private fun updatePlayList() {
        // Rebuilt from scratch so both lists match the current merged order. Rows of any type
        // other than 2 or 3 are skipped.
        mVideoPlayList.clear()
        mAudioPlayList.clear()
        var videoIndex = 0
        for (item in mColumnResDataList) {
            when (item.resourceType) {
                2 -> {
                    val audioItem = item.toAudioItem()
                    if (audioItem != null) {
                        mAudioPlayList.add(audioItem)
                    }
                }
                3 -> {
                    mVideoPlayList.add(parse2VideoData(item, videoIndex))
                    videoIndex++
                }
            }
        }
    }

    // 以当前首条数据为起点，反向请求上一页
    private fun reqLastPageWithFendeVik(columnReqParam: ColumnReqParam) {
        // The reverse request is anchored on the current first row. An empty list sends an empty
        // anchor.
        if (mColumnResDataList.size > 0) {
            mBagListRequestParamAll?.lastResourceId = mColumnResDataList[0].resourceId.toString()
            mBagListRequestParamAll?.columnId = columnId
        } else {
            mBagListRequestParamAll?.lastResourceId = ""
        }
        // Reverses the direction of the first pass: "desc" becomes "asc", and any other value
        // becomes "desc".
        mBagListRequestParamAll?.order = if (mBagListRequestParamAll?.order == "desc") "asc" else "desc"
        mBagListRequestParamAll?.pageSize = LAST_LEARN_PAGE_SIZE
        // mReqDataType is still the last-learn type and needLoadPageNum is 1, so getColumnListData
        // keeps the count. The loading flag was already cleared, so the guard lets this request
        // through.
        getColumnListData(mBagListRequestParamAll!!, mReqDataType, columnReqParam = columnReqParam)
        // The launched request keeps its own reference to the params object, so clearing the field
        // does not affect it.
        mBagListRequestParamAll = null
    }

    /**
     * LOAD_LAST pages upward by prepending, LOAD_NEXT pages downward by appending, and
     * LOAD_REFRESH replaces the list. The last-learn type makes the two-pass request around the
     * learned item.
     */
    enum class ReqDataType {
        LOAD_LAST, LOAD_NEXT, LOAD_REFRESH, LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW
    }
}
