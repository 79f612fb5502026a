/*
 * Wraps purchase-order API calls for the UI. Cancelling returns a new LiveData for each call.
 * Listing pages hands two shared LiveData fields to requestList, so every list call, first page or
 * load-more, reports through the same fields.
 */
package com.valvoza.merchant.ui.order.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.merchant.sdk.core.service.purchase.order.PurchaseOrderApi
import app.order.data.OrderInfo as PurchaseOrderItem
import app.order.mapper.OrderInfoMapper as PurchaseOrderItemTransform

class PurchaseOrderPresenter : BasePresenter() {

    companion object {
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * Observers of these two fields see results from every getPurchaseOrderList call, not just
     * one.
     */
    val purchaseOrderListSuccess = MutableLiveData<BaseViewModel.Success<List<PurchaseOrderItem>>>()
    val purchaseOrderListError = MutableLiveData<BaseViewModel.Failure>()

    private val transform by lazy { PurchaseOrderItemTransform() }

    fun cancelPurchaseOrder(orderId: String): LiveData<Result<BaseResponse<Any>>> = requestResult {
        PurchaseOrderApi.cancelPurchaseOrder(orderId)
    }

    fun getPurchaseOrderList(
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false
    ) = requestList(purchaseOrderListSuccess, purchaseOrderListError,isLoadMore){
        // A null orderList gives an empty list. A null data throws inside the request block.
        PurchaseOrderApi.getPurchaseOrderList(page, pageSize).data!!.orderList?.map(transform::map)?: emptyList()
    }

}
