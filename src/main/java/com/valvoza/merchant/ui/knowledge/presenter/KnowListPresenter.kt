/*
 * Backs the course screens with one ViewModel. Each load runs in viewModelScope or through request
 * and launchForResult, and writes its answer or a Failure to a LiveData that the screen observes.
 * Tabs are stored in the companion's shared Channels, so every instance sees the last tabs loaded.
 * Search keeps the last keyword and a keywordType, and histories are stored per type under
 * keywordType.toString(), so setKeywordType should come before the history calls. The companion's
 * toItem and toSingleItem convert server items before any screen sees them.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.ui.knowledge.model.KnowColumnInfoEntity
import com.valvoza.merchant.sdk.core.service.know_goods.KnowMemberSingleListResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.history.SearchHistoryItem
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import com.valvoza.merchant.sdk.core.service.know_goods.KnowListResponse
import com.valvoza.merchant.sdk.core.service.know_goods.KnowSingleData
import com.valvoza.merchant.ui.knowledge.model.KnowSingleItem
import com.valvoza.merchant.ui.knowledge.model.LiveGoodItem
import com.valvoza.merchant.ui.knowledge.model.ChannelEntity
import com.valvoza.merchant.ui.knowledge.model.Channels
import com.valvoza.merchant.ui.knowledge.model.KnowListItem
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The course list: its tabs (shared by the list, tab-order and search screens), the pages of one
 * tab, and the row actions (shelf, timed shelf, stop sale, hide, delete, mini-program code).
 */
class KnowListPresenter : BaseViewModel() {

    /**
     * items is a List<Any> for a MultiTypeAdapter; hasMore is true only when the server's
     * isLastPage is 0.
     */
    class KnowListResult(val items: List<Any>, val hasMore: Boolean)

    val getTabResult = MutableLiveData<Channels>()
    val knowListData = MutableLiveData<KnowListResult>()
    val knowListError = MutableLiveData<Failure>()

    /**
     * On failure the companion tabs stay as they were, and the error goes to knowListError with
     * its last argument false. On success both tab lists are replaced, with a null navs or a null
     * list giving an empty one, and only tagsFromMy is published.
     */
    fun getTab() = viewModelScope.launch {
        val navs = try {
            loadTabNavs()
        } catch (e: Exception) {
            knowListError.value = Failure(e, e, e.message ?: "", false)
            return@launch
        }
        tagsFromMy = Channels(navs?.classConf.orEmpty().toMutableList())
        tagsFromAll = Channels(navs?.otherConf.orEmpty().toMutableList())
        getTabResult.value = tagsFromMy
    }

    fun setTab(navs: JSONObject): LiveData<Result<Any?>> = launchForResult { SetTabAction(navs).run() }

    /** state: 0 on the shelf, 1 taken off, 2 waiting to go on. */
    fun fetchKnowList(
        data: MutableLiveData<KnowListResult>, error: MutableLiveData<Failure>, resourceType: Int, page: Int,
        state: Int, loadMore: Boolean
    ) = viewModelScope.launch {
        // The caller passes its own LiveData pair, so each screen or tab pages into its own
        // holders; the keyword is left empty here, unlike the search in loadKnowList.
        try {
            val answer = KnowApi.get_resource_list_data(resourceType, "", page, state)
            // A null answer gives an empty list and hasMore false, since null == 0 is false;
            // isLastPage 0 gives hasMore true, and 1 gives false.
            data.value = KnowListResult(answer?.list.orEmpty().map { it.toItem() }, answer?.isLastPage == 0)
        } catch (e: Exception) {
            // loadMore is carried in the Failure, as it is in getTab, where it is false.
            error.value = Failure(e, e, e.message ?: "", loadMore)
        }
    }

    /**
     * Each row action returns the LiveData<Result> that launchForResult gives for that call;
     * nothing here stores it.
     */
    fun setHidden(hide: Boolean, resourceId: String, resourceType: Int) =
        launchForResult { KnowApi.hide_resource(hide, resourceId, resourceType) }

    /**
     * Takes resourceType before resourceId, the reverse of setHidden, deleteResource and
     * shelfResource.
     */
    fun setStopSell(stopSell: Boolean, resourceType: Int, resourceId: String) =
        launchForResult { StopSaleResourceAction(stopSell, resourceType, resourceId).run() }

    fun deleteResource(resourceId: String, resourceType: Int) = launchForResult { deleteRecycleResource(resourceId, resourceType) }

    fun setPackageFinished(finished: Boolean, packageId: String) = launchForResult { KnowApi.save_package_finished_state(finished, packageId) }

    fun setVisibleOn(visibleOn: Boolean, id: String) = launchForResult { VisibleOnSwitchAction(visibleOn, id).run() }

    fun shelfResource(isAdd: Boolean, resourceId: String, resourceType: Int) =
        launchForResult { ShelfResourceAction(isAdd, resourceId, resourceType).run() }

    fun timingShelfResource(resourceId: String, resourceType: Int, startAt: String) =
        launchForResult { TimingShelfResourceAction(resourceId, resourceType, startAt).run() }

    /**
     * columnListError is shared by the head and the item pages, so one observer sees failures of
     * both.
     */
    val columnListData = MutableLiveData<Success<KnowColumnInfoEntity>>()
    val columnListError = MutableLiveData<Failure>()
    val columnItems = MutableLiveData<Success<List<KnowMemberSingleListResponse.Item>>>()

    /** The column manager's head (columns 6, big columns 8, memberships 5). */
    fun loadColumnInfo(resourceId: String, resourceType: Int) =
        request(columnListData, columnListError) { getKnowManageInfo(resourceType, resourceId) }

    /** One page of a column's courses in a sale state (0 on sale, 1 off, 2 to come). */
    fun loadColumnItems(resourceId: String, resourceType: Int, state: Int, page: Int = 1) =
        request(columnItems, columnListError, page > 1) {
            // Types 6 and 8 use their own manage endpoints, and any other type uses the membership
            // list. A null answer or paginator at any step gives an empty list. Passing page > 1
            // marks every page after the first as load-more.
            when (resourceType) {
                6 -> KnowApi.getColumnManageKldData(id = resourceId, state = state, page = page)?.paginator
                8 -> KnowApi.getSolnoTecManageKldData(id = resourceId, state = state, page = page)?.paginator
                else -> KnowApi.getMemberSingleListKldData(resourceId, state, page)?.paginator
            }?.data.orEmpty()
        }

    fun getLittleProgramQrcode(resourceId: String, resourceType: Int) = launchForResult { KnowApi.get_little_program_qrcode(resourceId, resourceType) }

    /**
     * Created on first use, which is the first history call.
     */
    private val searchApi by lazy { SearchApiFactory.instance() }

    /** The channel (resource type) searched; histories are kept per type. */
    private var keywordType: Int = 0
    /**
     * Kept after a search so that loadKnowList without a keyword pages on the same word; it is
     * null until the first search.
     */
    var keyword: String? = null
    val keywordLive = MutableLiveData<String>()
    val searchHistories = MutableLiveData<List<SearchHistoryItem>>()
    val searchResults = MutableLiveData<KnowListResult>()
    val searchResultsError = MutableLiveData<Failure>()

    /**
     * Switching type reloads the histories for the new type at once.
     */
    fun setKeywordType(type: Int) {
        keywordType = type
        refreshSearchHistories()
    }

    fun searchKnowList(keyword: String) = loadKnowList(keyword = keyword)

    /** A new [keyword] starts a search from its first page; none pages on in the last one. */
    fun loadKnowList(keyword: String? = null, page: Int = 1, loadMore: Boolean = false) {
        // For example, loadKnowList("tea") stores and publishes "tea"; a later loadKnowList(page =
        // 2, loadMore = true) searches "tea" again on page 2.
        keyword?.let {
            this.keyword = it
            keywordLive.value = it
        }
        // If no keyword has ever been set, the call returns without any request.
        val word = this.keyword ?: return
        viewModelScope.launch {
            try {
                // Search always asks for state 0, whatever tab the list screen shows.
                val answer = KnowApi.get_resource_list_data(keywordType, word, page, 0)
                searchResults.value = KnowListResult(answer?.list.orEmpty().map { it.toItem() }, answer?.isLastPage == 0)
            } catch (e: Exception) {
                searchResultsError.value = Failure(e, e, e.message ?: "", loadMore)
            }
        }
    }

    /**
     * postValue can be called from any thread, so this works wherever launchForResult runs the
     * block.
     */
    private fun refreshSearchHistories() = launchForResult {
        searchHistories.postValue(searchApi.queryItemsByKeywordTypeDescending(keywordType.toString()))
    }

    /**
     * Every change to the stored histories is followed by a fresh query for the current type.
     */
    fun addSearchHistory(keyword: String) = launchForResult {
        searchApi.insertItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    fun removeSearchHistory(keyword: String) = launchForResult {
        searchApi.deleteItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    fun clearSearchHistories() = launchForResult {
        searchApi.deleteItemsByKeywordType(keywordType.toString())
        refreshSearchHistories()
    }

    val singleItemData = MutableLiveData<Success<KnowSingleItem>>()
    val liveGoodsList = MutableLiveData<Success<List<LiveGoodItem>>>()
    val liveGoodsError = MutableLiveData<Failure>()
    val saveResult = MutableLiveData<Success<Any?>>()
    val saveError = MutableLiveData<Failure>()
    val saveSolnoTecResult = MutableLiveData<Success<Any?>>()
    val saveSolnoTecError = MutableLiveData<Failure>()

    /**
     * Any type not listed, such as 7, gives the empty string.
     */
    fun getResourceNameByType(resourceType: Int) = when (resourceType) {
        1 -> "图文"
        2 -> "音频"
        3 -> "视频"
        4 -> "直播"
        5 -> "会员"
        6 -> "专栏"
        8 -> "大专栏"
        20 -> "电子书"
        25 -> "训练营"
        else -> ""
    }

    /** The editor's course: single courses by type and channel, packages by their own id. */
    fun getKnowDetail(resourceType: Int, channelId: Int, resourceId: String) = request(singleItemData, knowListError) {
        // Single courses (types 1, 2, 3, 4 and 20) are fetched by type, channel and id, and
        // packages (types 6, 8 and 5) by id alone. Any other type, or a null answer, makes the !!
        // below throw inside the request block.
        when (resourceType) {
            1 -> KnowApi.getTextSingleData(resourceType, channelId, resourceId)
            2 -> KnowApi.getAudioSingleData(resourceType, channelId, resourceId)
            3 -> KnowApi.getVideoSingleData(resourceType, channelId, resourceId)
            4 -> KnowApi.getLiveSingleData(resourceType, channelId, resourceId)
            20 -> KnowApi.getBookSingleData(resourceType, channelId, resourceId)
            6 -> KnowApi.getColumnKldData(resourceId)
            8 -> KnowApi.getSolnoTecKldData(resourceId)
            5 -> KnowApi.getMemberKldData(resourceId)
            else -> null
        }!!.toSingleItem(resourceType)
    }

    /**
     * The full package name calls the top-level getLiveGoodsData, not this member of the same
     * name.
     */
    fun getLiveGoodsData(resourceId: String, selectType: Int) =
        request(liveGoodsList, liveGoodsError) { com.valvoza.merchant.ui.knowledge.presenter.getLiveGoodsData(resourceId, selectType) }

    /**
     * The save functions take the course before sellType and price, so the arguments are reordered
     * here. Every save except saveSolnoTec reports to saveResult and saveError.
     */
    fun saveImageText(title: String, price: Int, linePrice: Int, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveResult, saveError) { saveTextKnow(title, info, sellType, price, linePrice, stopSell, state) }

    fun saveAudio(title: String, price: Int, linePrice: Int, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveResult, saveError) { saveAudioKnow(title, info, sellType, price, linePrice, stopSell, state) }

    fun saveVideo(title: String, price: Int, linePrice: Int, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveResult, saveError) { saveVideoKnow(title, info, sellType, price, linePrice, stopSell, state) }

    fun saveEbook(title: String, price: Int, linePrice: Int, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveResult, saveError) { saveBookKnow(title, info, sellType, price, linePrice, stopSell, state) }

    /** [minutes] is the shown length; a password goes with [pmode] 1. */
    fun saveLive(
        title: String, price: Int, linePrice: Int, sellType: Int, pmode: Int, password: String, summary: String,
        stopSell: Int, state: Int, publicSize: Double, startTime: String, minutes: Int, info: KnowSingleItem?,
        goods: ArrayList<LiveGoodItem>
    ) = request(saveResult, saveError) {
        // Same reordering: summary, startTime and minutes come before pmode and password, and
        // publicSize comes after goods.
        saveLiveKnow(title, info, sellType, price, linePrice, summary, startTime, minutes, pmode, password, stopSell, goods, publicSize, state)
    }

    fun saveColumn(title: String, price: Int, linePrice: Int, summary: String, desc: String, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveResult, saveError) { saveColumnKnow(title, info, sellType, price, linePrice, summary, desc, stopSell, state) }

    /**
     * Reports to its own result pair, separate from the other saves.
     */
    fun saveSolnoTec(title: String, price: Int, linePrice: Int, summary: String, desc: String, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveSolnoTecResult, saveSolnoTecError) { saveSolnoTecKnow(title, info, sellType, price, linePrice, summary, desc, stopSell, state) }

    fun saveMember(title: String, price: Int, linePrice: Int, summary: String, desc: String, sellType: Int, stopSell: Int, state: Int, info: KnowSingleItem?) =
        request(saveResult, saveError) { saveMemberKnow(title, info, sellType, price, linePrice, summary, desc, stopSell, state) }

    /** The resource type of a package: 6 column, 5 membership, 8 big column, 25 camp; -1 none. */
    fun getColumnResourceType(isMember: Int, memberType: Int) = when {
        // isMember 0 gives 6 whatever memberType is. isMember 1 needs memberType 1 or 2, so
        // isMember 1 with memberType 3 gives -1.
        isMember == 0 -> 6
        isMember == 4 -> 25
        isMember == 1 && memberType == 1 -> 5
        isMember == 1 && memberType == 2 -> 8
        else -> -1
    }

    /**
     * These live in the companion, so every KnowListPresenter reads the same tabs and getTab
     * replaces them for all. tagsFromMy2, getTabCache and channelData all return the current
     * tagsFromMy.
     */
    companion object {
        var tagsFromMy = Channels()
        var tagsFromAll = Channels()
        val tagsFromMy2 get() = tagsFromMy
        val getTabCache get() = tagsFromMy
        fun channelData() = tagsFromMy

        /** The course in the shape the saves read back (see the save functions for each field's key). */
        fun KnowSingleData.toSingleItem(resourceType: Int) = KnowSingleItem().also {
            // DownloadInfo2's fields carry unrelated values here; for example, price goes in
            // startTime and linePrice in endTime. A save must read each value back from the field
            // it was put in.
            it.type = resourceType
            it.path = id
            it.name = title.ifEmpty { name }
            it.url = imgUrl
            it.host = startAt
            // A non-zero piecePrice wins: piecePrice 990 with price 1990 gives 990, and piecePrice
            // 0 gives 1990.
            it.startTime = if (piecePrice != 0L) piecePrice else price
            it.endTime = linePrice
            it.width = paymentType
            it.height = sellType
            it.level = havePassword
            it.duration = recycleBinState
            it.subtitle = summary
            it.detailContent = content
            it.summary = fileName
            it.index = period
            it.label = audioUrl
            it.alias = videoUrl
            it.token = epubUrl
            it.signature = author
            it.limit = fileFrom
            it.priority = isMember
            it.status = memberType
            it.language = zbStartAt
            it.state = zbStopAt
            it.sortOrder = aliveType
            it.takeGoods = isTakegoods
            it.region = takegoodsId
            it.category = resourcePassword
            it.groupName = aliveVideoUrl
            it.speed = publicSizeText
        }

        /** 1 image-text, 2 audio, 3 video, 4 live, 20 e-book; 5, 6 and 8 are the combined goods. */
        fun KnowListResponse.Item.toItem() = KnowListItem(
            resourceId = resourceId,
            resourceType = resourceType,
            title = title,
            imgUrl = imgUrl,
            summary = summary,
            shareUrl = shareUrl,
            priceText = if (price > 0) "￥%.2f".format(price) else "免费",
            countText = if (purchaseCount > 0) "${purchaseCount}人已订阅" else "",
            typeName = typeName,
            uiType = when {
                // A ban or forced-off flag wins over state, so a banned course with state 0 is
                // Violated, not HasAdd. Any state other than 0 is Withdrawn.
                isBan == 1 || isForcedOff == 1 -> KnowListItem.ItemUIType.Violated
                state == 0 -> KnowListItem.ItemUIType.HasAdd
                else -> KnowListItem.ItemUIType.Withdrawn
            },
            isBan = isBan == 1,
            isForcedOff = isForcedOff == 1,
            isTimingShelf = startAt.isNotEmpty(),
            isDirOpen = visibleOn == 1,
            hidden = isHidden == 1,
            hasLittleProgram = hasLittleProgram == 1,
            stopSale = isStopSell == 1,
            isStopUpdate = finishedState == 1
        )
    }
}
