package com.valvoza.merchant.ui.purchase.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi
import com.valvoza.merchant.ui.purchase.CouponEntry
import com.valvoza.merchant.ui.purchase.model.CouponItem
import org.json.JSONArray

/**
 * Loads one page of coupons and posts them to couponListSuccess, or a failure to userListError.
 */
class CouponPresenter() : BasePresenter() {
    var couponsList:ArrayList<CouponEntry>?=null

    val couponListSuccess = MutableLiveData<BaseViewModel.Success<List<CouponItem>>>()
    val userListError = MutableLiveData<BaseViewModel.Failure>()

    fun getCouponsList(
        page: Int = defaultPage,
        pageSize: Int = defaultPageSize,
        isLoadMore: Boolean = false,
        status: Int =3,
        isChooseCoupons:Boolean = false,
        packages: JSONArray?=null
    ) {
        request(
            couponListSuccess,
            userListError,
            isLoadMore
        ) {
            val couponsList: ArrayList<CouponItem> = arrayListOf()
            if (!isChooseCoupons){
                val pageDate = PurchaseApi.getCouponsList2(
                    status = status ,
                    pageNo = page,
                    pageSize=pageSize
                )
                pageDate?.coupons?.forEach {
                    couponsList.add(CouponItem().apply {
                        offsetX=0
                        mode=1
                        offsetY=0
                        columns=status
                        label = it.coupon.label
                        title = it.coupon.getName()
                        footer = it.coupon.validity + "—"
                        icon=it.coupon.getIcon().toString()
                        color=(it.coupon.getPrice()/100).toString()
                        badge=it.coupon.badge
                        caption=it.coupon.caption
                    })
                }
            }else{
                // Choose mode lists only the valid coupons for the given packages, always with
                // columns 3, whatever status is.
                val pageDate = PurchaseApi.getCoupons2(packages)
                pageDate?.validCouponsValue?.forEach {
                    couponsList.add(CouponItem().apply {
                        offsetX=0
                        mode=1
                        offsetY=0
                        columns=3
                        title = it.coupon.getName().toString()
                        label = it.coupon.label.toString()
                        footer = it.coupon.validity + "—"
                        icon=it.coupon.getIcon().toString()
                        color=(it.coupon.getPrice()/100).toString()
                        badge=it.badge
                        caption=it.coupon.caption
                        extra = it.extra
                    })
                }
                // Drop coupons that already have an entry in couponsList
                this@CouponPresenter.couponsList?.forEach { entry ->
                    val appId = entry.appId
                    // Removes at most one item per entry. Breaking right after remove also stops
                    // the loop from iterating on a modified list.
                    for (item in couponsList) {
                        if (appId == item.extra) {
                            couponsList.remove(item)
                            break
                        }
                    }
                }
            }
            // The block's value is the list handed to request.
            couponsList
        }
    }

    companion object{
        const val defaultPageSize = 10
        const val defaultPage = 1
    }
}
