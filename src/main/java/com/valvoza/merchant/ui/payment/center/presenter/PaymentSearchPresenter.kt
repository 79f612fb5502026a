/*
 * Runs paged bill searches for a keyword and keeps a per-type list of past search keywords,
 * publishing both through LiveData. getSearchResult stores the keyword, announces it on
 * startNewSearch, then fetches one page through launchRequest, which is given the success and
 * failure LiveData. Each history call goes through the shared searchApi and ends by reloading
 * searchHistories for the current keywordType.
 */
package com.valvoza.merchant.ui.payment.center.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.payment.PayMentApi
import app.payment.PaymentType
import app.core.history.SearchHistoryItem
import app.payment.model.BillDetails as BillModel

class PaymentSearchPresenter : BasePresenter() {

    /**
     * Created on the first history call, then shared by every history method.
     */
    private val searchApi by lazy { PaymentType() }

    var keyword: String? = null
    var time: String? = null
    val startNewSearch: MutableLiveData<String> = MutableLiveData()
    /**
     * Setting the type reloads searchHistories at once, so the shown history follows the chosen
     * type.
     */
    var keywordType: Int = TYPE_ALL
        set(value) {
            field = value
            refreshSearchHistories()
        }
    val searchHistories: MutableLiveData<List<SearchHistoryItem>> = MutableLiveData()
    val getBillListSuccess = MutableLiveData<BaseViewModel.Success<BillModel>>()
    val getBillListException = MutableLiveData<BaseViewModel.Failure>()

    fun getSearchResult(
        keyword: String? = null,
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false,
        typeAccom: Int = 0,
        selecttime: String? = null,
    ) {
        // A null keyword keeps the stored one. After searching "abc", getSearchResult(page = 2,
        // isLoadMore = true) fetches page 2 of "abc" without posting a new search.
        if (keyword != null) {
            this.keyword = keyword
            startNewSearch.postValue(keyword)
        }

        launchRequest(
            getBillListSuccess,
            getBillListException,
            isLoadMore
        ) {
            // The keyword is read when the request body runs. If it is null or blank, the body
            // throws IllegalStateException before any API call.
            val realKeyword = this@PaymentSearchPresenter.keyword?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("未设置关键字")
            // typeAccom 0 queries the bill list, anything else the comp bill list
            val result = ( if(typeAccom == 0) PayMentApi.getBillList(
                ShopInfoManager.shopId,
                selecttime, realKeyword, null, page, pageSize
            ) else   PayMentApi.getCompBillList(
                ShopInfoManager.shopId,
                selecttime, realKeyword, null, page, pageSize
            ))

            val billDetails = BillModel()
            // A null result gives total 0 and no items. Otherwise each bill entry becomes one
            // item, in the order returned.
            billDetails.total = result?.count ?: 0


            result?.billList?.forEach { item1 ->
                val item = BillModel.BillDetailItem()
                item.amount = item1.billMoney
                item.type = item1.orderType
                item.description = item1.createdAt
                item.time = item1.purchaseName
                item.sign = item1.isIncome
                billDetails.items.add(item)
            }

            billDetails
        }
    }

    fun refreshSearchHistories(
        keywordType: Int = this.keywordType
    ) = launchForResult {
        // The Int type is passed in its string form, the same form the insert, update and delete
        // calls use.
        val histories = searchApi.queryItemsByKeywordTypeDescending( keywordType.toString())
        searchHistories.postValue(histories)
    }

    fun addSearchHistory(
        keyword: String,
        keywordType: Int = this.keywordType
    ) = launchForResult {
        searchApi.insertKeyword( keyword, keywordType.toString())
        // Reloads with no argument, so it shows the current keywordType even when a different type
        // was passed in.
        refreshSearchHistories()
    }

    fun updateSearchHistory(
        keyword: String,
        keywordType: Int = this.keywordType
    ) = launchForResult {
        searchApi.updateKeyword(
         keyword,keywordType.toString()
        )
        refreshSearchHistories()
    }

    fun removeSearchHistory(
        keyword: String,
        keywordType: Int = this.keywordType
    ) = launchForResult {
        searchApi.deleteItem(
            keyword,
            keywordType.toString()
        )
        refreshSearchHistories()
    }

    fun clearSearchHistories(
        keywordType: Int = this.keywordType
    ) = launchForResult {
        searchApi.deleteItemsByKeywordType(
            keywordType.toString()
        )
        refreshSearchHistories()
    }

    companion object {
        /**
         * Search pages start at 1, not 0.
         */
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10

        /**
         * 搜索全局
         */
        const val TYPE_ALL = 0

        /**
         * 搜索账单
         */
        const val TYPE_BILL = 1

    }

}
