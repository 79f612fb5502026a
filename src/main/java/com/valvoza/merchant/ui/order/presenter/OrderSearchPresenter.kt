/*
 * Searches orders by keyword, loads the detail of a single order, and keeps a search history for
 * each keyword type, publishing every result through LiveData. getSearchResult stores the keyword,
 * announces it on startNewSearch, picks the query field from keywordType and maps each returned
 * order into an OrderItem. getOrderDetail fetches one order, reads the distribution info only when
 * it is a JSON object, and copies the order info into an OrderDetailItem. Setting keywordType
 * reloads the history list for that type, and each history change queries the list again
 * afterwards. Every list query uses the same date range from crateTime, which is computed once.
 */
package com.valvoza.merchant.ui.order.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import app.analytics.trackGlobalEvent
import app.json.gson as buildGson
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.order.OrderApi
import com.valvoza.merchant.sdk.core.service.order.OrderDetailResult
import app.order.aftersales.OrderListResult
import app.order.history.OrderSearchHistoryApi
import app.core.history.SearchHistoryItem
import com.valvoza.merchant.ui.order.model.OrderDetailItem
import com.valvoza.merchant.ui.order.model.OrderItem

class OrderSearchPresenter : BasePresenter() {

    /***搜索结果***/

    val getOrderListSuccess = MutableLiveData<BaseViewModel.Success<List<OrderItem>>>()

    /**
     * Failure channel for getSearchResult, handed to launchRequest together with
     * getOrderListSuccess.
     */
    val getOrderListException = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Passing no keyword reuses the stored one, so a load-more call only needs the next page, for
     * example page = 2 with isLoadMore = true.
     */
    fun getSearchResult(
        keyword: String? = null,
        page: Int = 1,
        pageSize: Int = PAGE_SIZE,
        isLoadMore: Boolean = false
    ) {
        // Only a non-null keyword replaces the stored keyword and is posted to startNewSearch.
        // postValue allows the call from a background thread.
        keyword?.let {
            this.keyword = keyword
            startNewSearch.postValue(keyword)
        }
        // isLoadMore is forwarded so that launchRequest receives the paging mode along with both
        // result channels.
        launchRequest(getOrderListSuccess, getOrderListException, isLoadMore) {
            // A null or blank stored keyword throws here and ends the request block before any API
            // call is made.
            val currentKeyword = this@OrderSearchPresenter.keyword?.takeIf { it.isNotBlank() }
                ?: throw IllegalStateException("未设置关键字")
            val resultList = arrayListOf<OrderItem>()
            // Each type fills exactly one filter argument. orderState -1 and searchTime crateTime
            // are the same in every branch. An unmatched type gives null, which leaves resultList
            // empty.
            when (keywordType) {
                TYPE_TRADE_NUM -> {
                    trackGlobalEvent("odersearch-tradenum")
                    OrderApi.queryOrderList(
                        pageNo = page,
                        pageSize = pageSize,
                        orderState = -1,
                        searchTime = crateTime,
                        tradeNum = currentKeyword
                    )
                }
                TYPE_ORDER_NUM -> {
                    trackGlobalEvent("odersearch-odernum")
                    OrderApi.queryOrderList(
                        pageNo = page,
                        pageSize = pageSize,
                        orderState = -1,
                        searchTime = crateTime,
                        orderNum = currentKeyword
                    )
                }
                TYPE_BUSINESS_NUM -> {
                    trackGlobalEvent("odersearch-businessnum")
                    OrderApi.queryOrderList(
                        pageNo = page,
                        pageSize = pageSize,
                        orderState = -1,
                        searchTime = crateTime,
                        businessNum = currentKeyword
                    )
                }
                TYPE_GOODS_NAME -> {
                    trackGlobalEvent("odersearch-goodsname")
                    OrderApi.queryOrderList(
                        pageNo = page,
                        pageSize = pageSize,
                        orderState = -1,
                        searchTime = crateTime,
                        goodsName = currentKeyword
                    )
                }
                // This is the only branch that records no analytics event.
                TYPE_EXTRA -> OrderApi.queryOrderList(
                    pageNo = page,
                    pageSize = pageSize,
                    orderState = -1,
                    searchTime = crateTime,
                    extra = currentKeyword
                )
                else -> null
            }
                ?.orderList
                ?.forEach { target: OrderListResult.OrderListData.Order ->
                    resultList.add(
                        OrderItem().also { query: OrderItem ->
                            query.ticket = target.appId
                            query.orderNo = target.orderId
                            // Order fields are copied into OrderItem properties whose names
                            // differ. A null username or wxAvatar becomes an empty string, and the
                            // other values are assigned as they are.
                            query.source = target.username ?: ""
                            query.keyword = target.orderStateType
                            query.startTime = target.createdAt
                            query.pageNo = target.orderState
                            query.endTime = target.imgUrl
                            query.channel = target.purchaseName
                            query.pageSize = target.count
                            query.threshold = target.price
                            query.region = target.wxAvatar ?: ""
                        }
                    )
                }

            // An empty list is returned when the API gives no order list.
            return@launchRequest resultList
        }
    }

    /***订单详情***/

    val getOrderDetailSuccess = MutableLiveData<BaseViewModel.Success<OrderDetailItem>>()

    val getOrderDetailException = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Detail requests always pass false as the load-more flag to launchRequest.
     */
    fun getOrderDetail(order_id: String) {
        launchRequest(getOrderDetailSuccess, getOrderDetailException, false) {
            val targetData = OrderDetailItem()
            val shipper = targetData.shipper
            // A null detail response, or a null distributeInfo on the next line, throws inside the
            // request block because of the !! operators.
            OrderApi.getOrderDetail(order_id)!!.let { data: OrderDetailResult.OrderDetailData ->
                if (data.distributeInfo!!.isJsonObject) {
                    try {
                        val distributeInfo = data.distributeInfo.toString()
                        val distribute: OrderDetailResult.OrderDetailData.DistributeInfo =
                            buildGson(true)
                                .fromJson(
                                    distributeInfo,
                                    object :
                                        TypeToken<OrderDetailResult.OrderDetailData.DistributeInfo>() {}.type
                                )
                        shipper.phone = distribute.phone.toString()
                        shipper.code = distribute.code
                        shipper.zipcode = distribute.zipcode.toString()
                        shipper.count = distribute.count
                    } catch (e: Exception) {
                    }
                }
                // Missing strings in orderInfo default to "", integer fields to 0 and decimal
                // fields to 0.0.
                targetData.detail.apply {
                    orderNo = data.orderInfo!!.orderNo ?: ""
                    title = data.orderInfo!!.title ?: ""
                    receiverName = data.orderInfo!!.receiverName ?: ""
                    sendTime = data.orderInfo!!.sendTime ?: ""
                    receiverPhone = data.orderInfo!!.receiverPhone ?: ""
                    weight = data.orderInfo!!.weight ?: 0.0
                    sort = data.orderInfo!!.sort ?: 0
                    freight = data.orderInfo!!.freight ?: 0.0
                    finishTime = data.orderInfo!!.finishTime ?: ""
                    logo = data.orderInfo!!.logo ?: ""
                    description = data.orderInfo!!.description ?: ""
                    street = data.orderInfo!!.street ?: ""
                    invoice = data.orderInfo!!.invoice ?: ""
                    district = data.orderInfo!!.district ?: ""
                    shopName = data.orderInfo!!.shopName ?: ""
                    pickupCode = data.orderInfo!!.pickupCode ?: ""
                    brand = data.orderInfo!!.brand ?: ""
                    logisticsType = data.orderInfo!!.logisticsType ?: 0
                    count = data.orderInfo!!.count ?: 0
                    memo = data.orderInfo!!.memo ?: ""
                    timeout = data.orderInfo!!.timeout ?: 0
                    flag = data.orderInfo!!.flag ?: 0
                    timeout = data.orderInfo!!.timeout ?: 0
                    deliveryTime = data.orderInfo!!.deliveryTime ?: ""
                    expressNo = data.orderInfo!!.expressNo ?: ""
                    trackingNo = data.orderInfo!!.trackingNo ?: ""
                    address = data.orderInfo!!.address ?: ""
                    serviceType = data.orderInfo!!.serviceType ?: ""
                    postCode = data.orderInfo!!.postCode ?: ""
                    courierCode = data.orderInfo!!.courierCode ?: ""
                    courierName = data.orderInfo!!.courierName ?: ""
                    quantity = data.orderInfo!!.quantity ?: 0
                    amount = data.orderInfo!!.amount ?: 0.0
                    city = data.orderInfo!!.city ?: ""
                    creator = data.orderInfo!!.creator ?: ""
                    // Goods are appended to the existing list. A null goods list adds nothing.
                    data.orderInfo!!.goods?.forEach { goods: OrderDetailResult.OrderDetailData.Goods ->
                        this.goods.add(
                            OrderDetailItem.GoodsItem().apply {
                                name = goods.name
                                price = goods.price
                            }
                        )
                    }
                }
            }
            // The result is returned even when the distribution info was skipped or failed to
            // parse.
            return@launchRequest targetData
        }
    }

    /***搜索历史***/

    private val searchApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        // Created on first use, with synchronized initialization, so only one history API instance
        // exists per presenter.
        OrderSearchHistoryApi()
    }

    /***当前搜索关键字***/
    var keyword: String? = null

    /***关键字类型***/
    var keywordType: Int = DEFAULT_KEYWORD_TYPE
        set(value) {
            // The field is assigned before the refresh because refreshSearchHistories reads
            // this.keywordType as its default argument.
            field = value
            refreshSearchHistories()
        }

    /***搜索历史列表***/
    val searchHistories: MutableLiveData<List<SearchHistoryItem>> = MutableLiveData()

    /**
     * Receives each new non-null keyword passed to getSearchResult.
     */
    val startNewSearch: MutableLiveData<String> = MutableLiveData()

    /**
     * Defaults to the current keyword type. The queried list is also posted to searchHistories, so
     * observers see it without reading the returned result.
     */
    private fun refreshSearchHistories(
        keywordType: Int = this.keywordType
    ): LiveData<Result<Unit>> = launchResult {
        // The history store keys entries by the keyword type in string form, for example "1" for
        // TYPE_TRADE_NUM.
        searchApi.queryItemsByKeywordTypeDescending(keywordType.toString())
            .also {
                searchHistories.postValue(it)
            }
    }

    /**
     * Each history change runs the refresh afterwards, inside the same launchResult block, so
     * searchHistories reflects the change.
     */
    fun removeSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchResult {
        searchApi.deleteItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    fun updateSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchResult {
        searchApi.updateKeyword(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    fun addSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchResult {
        searchApi.insertKeyword(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    fun clearSearchHistories(keywordType: Int = this.keywordType) = launchResult {
        searchApi.deleteItemsByKeywordType(keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * Built lazily once per presenter as "start||end", where start is 30 days before the moment of
     * first access and end is that moment, both formatted as yyyy-MM-dd. The range stays the same
     * for the life of the presenter.
     */
    val crateTime: String  by lazy() {
        var sdf = java.text.SimpleDateFormat("yyyy-MM-dd")
        val ca: java.util.Calendar =
            java.util.Calendar.getInstance()
        ca.time = java.util.Date()
        ca.add(java.util.Calendar.DATE, -30)
        val endTime: java.util.Calendar =
            java.util.Calendar.getInstance()
        endTime.time = java.util.Date()
        sdf.format(ca.time) + "||" + sdf.format(endTime.time)
    }
    companion object {
        // 关键字搜索类型
        const val TYPE_TRADE_NUM = 1 // 按交易单号
        const val TYPE_ORDER_NUM = 2 // 按订单号
        const val TYPE_BUSINESS_NUM = 3 // 按商家订单号
        const val TYPE_GOODS_NAME = 4 // 按商品名称
        /**
         * Selects the extra field of the list query.
         */
        const val TYPE_EXTRA = 5
        const val TYPE_DEFAULT = TYPE_TRADE_NUM
        const val DEFAULT_KEYWORD_TYPE = TYPE_TRADE_NUM

        /**
         * Default page size for getSearchResult.
         */
        const val PAGE_SIZE = 10
    }
}
