package com.valvoza.merchant.ui.order.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import app.analytics.trackGlobalEvent
import com.valvoza.base.tools.ext.buildGson
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.order.OrderApi
import com.valvoza.merchant.sdk.core.service.order.detail.OrderDetailResult
import app.order.aftersales.OrderListResult
import app.order.history.OrderSearchHistoryApi
import app.core.history.SearchHistoryItem
import com.valvoza.merchant.ui.order.model.OrderDetailItem
import com.valvoza.merchant.ui.order.model.OrderItem

class OrderSearchPresenter : BasePresenter() {

    /***搜索结果***/

    val getOrderListSuccess = MutableLiveData<BaseViewModel.Success<List<OrderItem>>>()

    val getOrderListException = MutableLiveData<BaseViewModel.Failure>()

    fun getSearchResult(
        keyword: String? = null,
        page: Int = 1,
        pageSize: Int = PAGE_SIZE,
        isLoadMore: Boolean = false
    ) {
        // A null keyword reuses the stored one, so load-more calls can omit it. startNewSearch is
        // posted only when a keyword is given.
        keyword?.let {
            this.keyword = keyword
            startNewSearch.postValue(keyword)
        }
        launchRequest(getOrderListSuccess, getOrderListException, isLoadMore) {
            // A missing or blank keyword throws inside the request block, so no query is sent.
            val currentKeyword = this.keyword?.takeIf { it.isNotBlank() }
                ?: throw IllegalStateException("未设置关键字")
            val resultList = arrayListOf<OrderItem>()
            // An unknown keywordType falls to null and yields an empty list rather than a failure.
            // TYPE_EXTRA is the only type that sends no tracking event.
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
                ?.forEach { target: OrderListResult.OrderData ->
                    resultList.add(
                        OrderItem().also { query: OrderItem ->
                            query.ticket = target.appId
                            query.orderNo = target.orderId
                            // username and wxAvatar may be null and fall back to an empty string.
                            // The other values are copied unchanged.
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

            return@launchRequest resultList
        }
    }

    /***订单详情***/

    val getOrderDetailSuccess = MutableLiveData<BaseViewModel.Success<OrderDetailItem>>()

    val getOrderDetailException = MutableLiveData<BaseViewModel.Failure>()

    fun getOrderDetail(order_id: String) {
        launchRequest(getOrderDetailSuccess, getOrderDetailException, false) {
            val targetData = OrderDetailItem()
            val shipper = targetData.shipper
            // A null detail result or a null distributeInfo throws here, ending the request
            // without data.
            OrderApi.queryOrderDetail(order_id)!!.let { data: OrderDetailResult ->
                if (data.distributeInfo!!.isJsonObject) {
                    // distributeInfo is parsed only when it is a JSON object. If parsing or a
                    // field read throws, the exception is swallowed, and shipper keeps whatever
                    // was assigned before the throw.
                    try {
                        val distributeInfo = data.distributeInfo.toString()
                        val distribute: OrderDetailResult.Distribute =
                            buildGson(true)
                                .fromJson(
                                    distributeInfo,
                                    object :
                                        TypeToken<OrderDetailResult.Distribute>() {}.type
                                )
                        shipper.phone = distribute.phone.toString()
                        shipper.code = distribute.code
                        shipper.zipcode = distribute.zipcode.toString()
                        shipper.count = distribute.count
                    } catch (e: Exception) {
                    }
                }
                targetData.detail.apply {
                    orderNo = data.detail.orderNo
                    title = data.detail.title
                    receiverName = data.detail.receiverName
                    sendTime = data.detail.sendTime
                    receiverPhone = data.detail.receiverPhone
                    weight = data.detail.weight
                    sort = data.detail.sort
                    freight = data.detail.freight
                    finishTime = data.detail.finishTime
                    logo = data.detail.logo
                    description = data.detail.description
                    street = data.detail.street
                    invoice = data.detail.invoice
                    district = data.detail.district
                    shopName = data.detail.shopName
                    pickupCode = data.detail.pickupCode
                    brand = data.detail.brand
                    logisticsType = data.detail.logisticsType
                    count = data.detail.count
                    memo = data.detail.memo
                    timeout = data.detail.timeout
                    flag = data.detail.flag
                    timeout = data.detail.timeout
                    deliveryTime = data.detail.deliveryTime
                    expressNo = data.detail.expressNo
                    trackingNo = data.detail.trackingNo
                    address = data.detail.address
                    serviceType = data.detail.serviceType
                    postCode = data.detail.postCode
                    courierCode = data.detail.courierCode
                    courierName = data.detail.courierName
                    quantity = data.detail.quantity
                    amount = data.detail.amount
                    city = data.detail.city
                    creator = data.detail.creator
                    // Goods are appended to goodsList in the order the response lists them.
                    data.detail.goods.forEach { goods: OrderDetailResult.Goods.GoodsInfo ->
                        goodsList.add(
                            OrderDetailItem.GoodsItem().apply {
                                name = goods.name
                                price = goods.price
                            }
                        )
                    }
                }
            }
            return@launchRequest targetData
        }
    }

    /***搜索历史***/

    private val searchApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        OrderSearchHistoryApi()
    }

    /***当前搜索关键字***/
    var keyword: String? = null

    /***关键字类型***/
    var keywordType: Int = DEFAULT_KEYWORD_TYPE
        set(value) {
            // Every assignment reloads the history list, even when the value is unchanged.
            field = value
            refreshSearchHistories()
        }

    /***搜索历史列表***/
    val searchHistories: MutableLiveData<List<SearchHistoryItem>> = MutableLiveData()

    val startNewSearch: MutableLiveData<String> = MutableLiveData()

    /**
     * The result is posted with postValue, so it may be delivered from a background thread.
     */
    private fun refreshSearchHistories(
        keywordType: Int = this.keywordType
    ): LiveData<Result<Unit>> = launchResult {
        // keywordType is stored as its decimal string, so history is keyed by the TYPE_ constant
        // values.
        searchApi.queryItemsByKeywordTypeDescending(keywordType.toString())
            .also {
                searchHistories.postValue(it)
            }
    }

    /**
     * The list is reloaded for the current keywordType, not the argument. Changing another type's
     * history leaves the shown list as it was.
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
     * Computed once per presenter instance: "start||end", each as yyyy-MM-dd, with start 30 days
     * before creation and end at creation. A presenter kept alive past midnight keeps the old
     * window.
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
        const val TYPE_EXTRA = 5
        const val TYPE_DEFAULT = TYPE_TRADE_NUM
        /**
         * DEFAULT_KEYWORD_TYPE and TYPE_DEFAULT both resolve to TYPE_TRADE_NUM.
         */
        const val DEFAULT_KEYWORD_TYPE = TYPE_TRADE_NUM

        const val PAGE_SIZE = 10
    }
}
