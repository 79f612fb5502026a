/*
 * Runs the order screens' requests through launchRequest, and each request writes its result to
 * its own success and failure LiveData pair. Order pages, the filter menu, the detail, a shipment
 * and the express companies each have a pair. The same detail fetch feeds two separate pairs, so
 * the shipment and detail screens never receive each other's results.
 */
package com.valvoza.merchant.ui.order.presenter

import androidx.lifecycle.MutableLiveData
import app.order.aftersales.AfterSalesConfig
import app.order.data.LogisticsItem
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.order.OrderApi
import com.valvoza.merchant.ui.order.model.OrderDetailItem
import com.valvoza.merchant.ui.order.model.OrderItem

class OrderPresenter : BasePresenter() {

    val orderData = MutableLiveData<BaseViewModel.Success<List<OrderItem>>>()
    val orderError = MutableLiveData<BaseViewModel.Failure>()

    val filterData = MutableLiveData<BaseViewModel.Success<AfterSalesConfig.Data>>()
    /**
     * Private, so filter-menu failures have no outside observer.
     */
    private val filterError = MutableLiveData<BaseViewModel.Failure>()

    val shipmentData = MutableLiveData<BaseViewModel.Success<OrderDetailItem>>()
    val shipmentError = MutableLiveData<BaseViewModel.Failure>()

    val detailResult = MutableLiveData<BaseViewModel.Success<OrderDetailItem>>()
    val failureResult = MutableLiveData<BaseViewModel.Failure>()

    fun loadOrders(tabType: Int, createdAt: String, orderState: String?, orderType: String?, page: Int, isLoadMore: Boolean) {
        launchRequest(orderData, orderError, isLoadMore) {
            // The page size is fixed at 10, the five empty strings fill filters that are not used,
            // and a null state or type is sent as an empty string.
            fetchOrderList(tabType, page, 10, "", "", "", "", "", createdAt, orderState ?: "", orderType ?: "")
        }
    }

    fun loadFilters() {
        launchRequest(filterData, filterError) { OrderApi.getOrderMenu()!! }
    }

    fun loadExpress(orderId: String) {
        launchRequest(shipmentData, shipmentError) { fetchOrderDetail(orderId) }
    }

    fun loadOrderDetail(orderId: String) {
        launchRequest(detailResult, failureResult) { fetchOrderDetail(orderId) }
    }

    val shipmentResult = MutableLiveData<BaseViewModel.Success<Any>>()
    val failure = MutableLiveData<BaseViewModel.Failure>()
    private val logistics = MutableLiveData<BaseViewModel.Success<List<LogisticsItem>>>()
    private val logisticsFailure = MutableLiveData<BaseViewModel.Failure>()

    fun submitShipment(orderId: String, expressNo: String, company: String, edit: String) {
        // A null reply becomes Unit, so the success value is never null.
        launchRequest(shipmentResult, failure) { OrderApi.shipOrder(orderId, expressNo, company, edit) ?: Unit }
    }

    fun loadLogistics() {
        launchRequest(logistics, logisticsFailure) {
            // Each company name becomes a LogisticsItem numbered by its position, so the third
            // name gets index 2.
            OrderApi.getExpressCompanies().mapIndexed { i, name -> LogisticsItem().apply { index = i; title = name } }
        }
    }

    fun logisticsData() = logistics

    fun failureData() = logisticsFailure
}
