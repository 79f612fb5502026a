package com.valvoza.merchant.ui.knowledge.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.history.SearchHistoryItem
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import com.valvoza.merchant.sdk.core.service.know_goods.KnowListResponse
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

    class KnowListResult(val items: List<Any>, val hasMore: Boolean)

    val getTabResult = MutableLiveData<Channels>()
    val knowListData = MutableLiveData<KnowListResult>()
    val knowListError = MutableLiveData<Failure>()

    fun getTab() = viewModelScope.launch {
        val navs = try {
            loadTabNavs()
        } catch (e: Exception) {
            null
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
        try {
            val answer = KnowApi.get_resource_list_data(resourceType, "", page, state)
            data.value = KnowListResult(answer?.list.orEmpty().map { it.toItem() }, answer?.isLastPage == 0)
        } catch (e: Exception) {
            error.value = Failure(e, e, e.message ?: "", loadMore)
        }
    }

    fun n0(hide: Boolean, resourceId: String, resourceType: Int) =
        launchForResult { KnowApi.hide_resource(hide, resourceId, resourceType) }

    fun R0(stopSell: Boolean, resourceType: Int, resourceId: String) =
        launchForResult { StopSaleResourceAction(stopSell, resourceType, resourceId).run() }

    fun t(resourceId: String, resourceType: Int) = launchForResult { deleteRecycleResource(resourceId, resourceType) }

    fun A0(finished: Boolean, packageId: String) = launchForResult { KnowApi.save_package_finished_state(finished, packageId) }

    fun V0(visibleOn: Boolean, id: String) = launchForResult { VisibleOnSwitchAction(visibleOn, id).run() }

    fun Q0(isAdd: Boolean, resourceId: String, resourceType: Int) =
        launchForResult { ShelfResourceAction(isAdd, resourceId, resourceType).run() }

    fun S0(resourceId: String, resourceType: Int, startAt: String) =
        launchForResult { TimingShelfResourceAction(resourceId, resourceType, startAt).run() }

    fun m0(resourceId: String, resourceType: Int) = launchForResult { KnowApi.get_little_program_qrcode(resourceId, resourceType) }

    private val searchApi by lazy { SearchApiFactory.instance() }

    /** The channel (resource type) searched; histories are kept per type. */
    private var keywordType: Int = 0
    var keyword: String? = null
    val keywordLive = MutableLiveData<String>()
    val searchHistories = MutableLiveData<List<SearchHistoryItem>>()
    val searchResults = MutableLiveData<KnowListResult>()
    val searchResultsError = MutableLiveData<Failure>()

    fun setKeywordType(type: Int) {
        keywordType = type
        refreshSearchHistories()
    }

    fun searchKnowList(keyword: String) = loadKnowList(keyword = keyword)

    /** A new [keyword] starts a search from its first page; none pages on in the last one. */
    fun loadKnowList(keyword: String? = null, page: Int = 1, loadMore: Boolean = false) {
        keyword?.let {
            this.keyword = it
            keywordLive.value = it
        }
        val word = this.keyword ?: return
        viewModelScope.launch {
            try {
                val answer = KnowApi.get_resource_list_data(keywordType, word, page, 0)
                searchResults.value = KnowListResult(answer?.list.orEmpty().map { it.toItem() }, answer?.isLastPage == 0)
            } catch (e: Exception) {
                searchResultsError.value = Failure(e, e, e.message ?: "", loadMore)
            }
        }
    }

    private fun refreshSearchHistories() = launchForResult {
        searchHistories.postValue(searchApi.queryItemsByKeywordTypeDescending(keywordType.toString()))
    }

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

    /** The resource type of a package: 6 column, 5 membership, 8 big column, 25 camp; -1 none. */
    fun getColumnResourceType(isMember: Int, memberType: Int) = when {
        isMember == 0 -> 6
        isMember == 4 -> 25
        isMember == 1 && memberType == 1 -> 5
        isMember == 1 && memberType == 2 -> 8
        else -> -1
    }

    companion object {
        var tagsFromMy = Channels()
        var tagsFromAll = Channels()
        val tagsFromMy2 get() = tagsFromMy
        val getTabCache get() = tagsFromMy
        fun channelData() = tagsFromMy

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
