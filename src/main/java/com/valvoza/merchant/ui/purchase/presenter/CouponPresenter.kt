/*
 * Loads coupons and turns each into a CouponItem display record, then returns the list through
 * request, which also receives couponListSuccess, userListError and isLoadMore. Without
 * isChooseCoupons it fetches one page of coupons filtered by status. With isChooseCoupons it
 * fetches the valid coupons for packagesArray instead. It then removes those whose id matches an
 * entry already held in the couponsList property, which must be set beforehand for that filtering
 * to happen.
 */
package com.valvoza.merchant.ui.purchase.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi
import com.valvoza.merchant.ui.purchase.CouponEntry
import app.checkout.model.LayoutConfig as CouponItem
import org.json.JSONArray

class CouponPresenter() : BasePresenter() {
    var couponsList:ArrayList<CouponEntry>?=null

    val couponListSuccess = MutableLiveData<BaseViewModel.Success<List<CouponItem>>>()
    val userListError = MutableLiveData<BaseViewModel.Failure>()

    fun getCouponsList(
        page: Int = defaultPage,
        pageSize: Int = defaultPageSize,
        isLoadMore: Boolean = false,
        statusType: Int =3,
        isChooseCoupons:Boolean = false,
        packagesArray: JSONArray?=null
    ) {
        // The block's last expression, the local list, is the value handed to request as the
        // result.
        request(
            couponListSuccess,
            userListError,
            isLoadMore
        ) {
            // This local list shadows the couponsList property, so the property is reached only
            // through this@CouponPresenter.
            val couponsList: ArrayList<CouponItem> = arrayListOf()
            if (!isChooseCoupons){
                val pageDate = PurchaseApi.getCouponsList(
                    state = statusType ,
                    page_index = page,
                    page_size=pageSize
                )
                pageDate?.data?.forEach {
                    couponsList.add(CouponItem().apply {
                        offsetX=0
                        mode=1
                        offsetY=0
                        // In list mode columns carries the requested status, while choose mode
                        // fixes it at 3, the same as the default statusType.
                        columns=statusType
                        label = it.coupon.title
                        title = it.coupon.requireText
                        footer = it.coupon.validAt + "—"
                        icon=it.coupon.invalidAt
                        // If price is an integer, the division truncates, so 1999 becomes "19".
                        color=(it.coupon.price/100).toString()
                        badge=it.cuId
                        caption=it.coupon.activityId
                    })
                }
            }else{
                val pageDate = PurchaseApi.getCoupons(packagesArray)
                pageDate?.validCoupon?.forEach {
                    couponsList.add(CouponItem().apply {
                        offsetX=0
                        mode=1
                        offsetY=0
                        columns=3
                        title = it.coupon.requireText
                        label = it.coupon.title
                        footer = it.coupon.validAt + "—"
                        icon=it.coupon.invalidAt
                        color=(it.coupon.price/100).toString()
                        badge=it.cuId
                        caption=it.coupon.activityId
                        // extra repeats cuId so the filtering loop below can compare it with each
                        // entry's appId.
                        extra = it.cuId
                    })
                }
                // Drop coupons that already have an entry in couponsList
                this@CouponPresenter.couponsList?.forEach { entry ->
                    val appId = entry.appId
                    // Each entry removes at most one matching item. The break stops iterating
                    // right after the removal, so the loop never continues over a list it has just
                    // modified. A null couponsList property skips filtering entirely.
                    for (item in couponsList) {
                        if (appId == item.extra) {
                            couponsList.remove(item)
                            break
                        }
                    }
                }
            }
            couponsList
        }
    }

    companion object{
        const val defaultPageSize = 10
        const val defaultPage = 1
    }
}
