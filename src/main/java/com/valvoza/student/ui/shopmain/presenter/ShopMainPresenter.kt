/*
 * Loads a shop's header info and its free courses through the base view model's request helper,
 * writing each result into its own success or failure LiveData for the view to observe.
 */
package com.valvoza.student.ui.shopmain.presenter

import androidx.lifecycle.MutableLiveData
import app.free.shop.detail.FreeCourseListItem
import app.free.shop.detail.ShopMainInfo
import com.valvoza.base.ui.base.BaseViewModel

/** The shop home's data: the shop's header info and its free courses, page by page. */
class ShopMainPresenter : BaseViewModel() {

    val successResult = MutableLiveData<Success<ShopMainInfo>>()
    val failureResult = MutableLiveData<Failure>()

    val freeCourseLiveData = MutableLiveData<Success<DataPage<FreeCourseListItem>>>()
    val failureLiveData = MutableLiveData<Failure>()

    fun loadShopInfo(appId: String) = request(successResult, failureResult) { ShopMainInfoLoader(appId).load() }

    /**
     * Page defaults to 1 and the load-more flag to false; both go to the loader and to request
     * unchanged.
     */
    fun loadFreeCourses(appId: String, page: Int = 1, isLoadMore: Boolean = false) =
        request(freeCourseLiveData, failureLiveData, isLoadMore) { FreeListPageLoader(appId, page).load() }
}
