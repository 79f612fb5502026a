/*
 * Loads and cancels purchase orders for a detail screen. Detail loads run through request and post
 * a mapped LogisticsResponse, or a failure, to the two LiveData fields.
 */
package com.valvoza.merchant.ui.order.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.shop.net.ApiResponse
import app.order.data.LogisticsResponse
import app.order.mapper.OrderDetailMapper
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.purchase.order.PurchaseOrderApi

class PurchaseOrderDetailPresenter : BasePresenter(){

    var orderId: String? = null

    val purchaseOrderDetailSuccess = MutableLiveData<BaseViewModel.Success<LogisticsResponse>>()
    val purchaseOrderDetailError = MutableLiveData<BaseViewModel.Failure>()

    /**
     * The mapper is built on the first detail load and reused after that.
     */
    private val transform by lazy { OrderDetailMapper() }

    /**
     * By default this uses the orderId field, so the field must be set first. Otherwise orderId!!
     * throws inside the request block, and so does a response with null data.
     */
    fun getPurchaseOrderDetail(orderId: String? = this.orderId){
        request(purchaseOrderDetailSuccess, purchaseOrderDetailError){
            val response = PurchaseOrderApi.getPurchaseOrderDetail(orderId!!)
            transform.map(orderId, response.data!!)
        }
    }

    /**
     * 取消采购单
     * description： cancelPurchaseOrder
     */
    fun cancelPurchaseOrder(orderId: String): LiveData<Result<ApiResponse<Any>>> = requestLiveData {
        // Each call returns a new LiveData, which callers must observe. It does not use or change
        // the orderId field.
        PurchaseOrderApi.cancelPurchaseOrder(orderId)
    }
}
