/*
 * Loads a user's purchase records page by page into LiveData for a screen to observe, and deletes
 * single records through the same user-management API. initData must run before either request,
 * because both read the lateinit userId.
 */
package com.valvoza.merchant.ui.user.manage.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.usermanage.UserManageApi
import app.user.model.UserPurchaseRecord
import app.user.model.UserPurchaseRecordMapper

class UserPurchaseRecordListPresenter : BasePresenter() {
  private lateinit var userId: String
  val purchaseRecordList =
    MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<Any>>>()
  val purchaseRecordListError = MutableLiveData<BaseViewModel.Failure>()
  private val api = UserManageApi()
  private val transform by lazy {
    UserPurchaseRecordMapper()
  }

  fun getPurchaseRecordList(
    page: Int = DEFAULT_PAGE,
    pageSize: Int = DEFAULT_PAGE_SIZE,
    isLoadMore: Boolean = false
  ) {
    launchPageRequest(purchaseRecordList, purchaseRecordListError, isLoadMore) {
      // The !! turns a null response into an exception inside the request block.
      val pageResult = api.getUserPurchaseRecordList(userId, page, pageSize)!!
      BaseViewModel.DataPage(
        pageResult.page,
        pageResult.isLastPage == 0,
        pageResult.list?.flatMap { item -> transform.buildItems(item) } ?: listOf())
    }
  }

  fun deletePurchaseRecord(purchaseRecord: UserPurchaseRecord) = launchRequest {
    api.deletePurchaseRecord(
      userId = userId,
      paymentType = purchaseRecord.paymentType,
      resourceType = purchaseRecord.resourceType,
      productId = purchaseRecord.productId
    )
  }

  fun initData(userId: String) {
    this.userId = userId
  }

  companion object {
    const val DEFAULT_PAGE_SIZE = 3

    const val DEFAULT_PAGE = 1
  }
}
