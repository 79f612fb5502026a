package com.valvoza.merchant.ui.purchase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.checkout.model.ItemInfo
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi

/**
 * Loads the merchant's points (小鹅点) records a page at a time: remark as title, time as icon, the signed
 * amount in cents as subtitle.
 */
class GooseDotPresenter : BasePresenter() {
    private val list = MutableLiveData<BaseViewModel.Success<List<ItemInfo>>>()
    private val failure = MutableLiveData<BaseViewModel.Failure>()

    fun listLiveData(): LiveData<BaseViewModel.Success<List<ItemInfo>>> = list

    fun failureLiveData(): LiveData<BaseViewModel.Failure> = failure

    fun loadData(page: Int = 1, isLoadMore: Boolean = false) {
        request(list, failure, isLoadMore) {
            PurchaseApi.getCoinRecord(page = page.toString(), pageSize = PAGE_SIZE.toString()).orEmpty().map {
                ItemInfo().apply {
                    title = it.remarks
                    icon = it.createdAt
                    subtitle = it.count
                }
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
