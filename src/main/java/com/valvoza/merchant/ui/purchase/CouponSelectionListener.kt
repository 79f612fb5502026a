/*
 * Opens the coupon list for the current selection and, once a coupon is picked, stores it on the
 * activity and posts its event. Each selected item becomes a PackageItem with an index and a type,
 * and each unavailable coupon id in the discount becomes a CouponEntry to exclude.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import app.billing.model.DiscountResponse
import app.ext2.Event
import app.ext2.EventPoster

class CouponSelectionListener(
        private val activity: PurchaseServiceConfirmActivity,
        private val discount: DiscountResponse.Data
) : (View) -> Unit {
    override fun invoke(it: View) {
        val selectedItems = ArrayList<PackageItem>()
        // This throws if selectedItems is null, and getAvaiableItem must return non-null for every
        // item.
        activity.selectedItems!!.forEach { item ->
            val packageItem = PackageItem()
            packageItem.index = activity.getAvaiableItem(item)!!.index
            packageItem.type = activity.getAvaiableItem(item)!!.getSelectedOption().type
            selectedItems.add(packageItem)
        }
        val excludeCouponIds = ArrayList<CouponEntry>()
        discount.unavailable_coupon_ids.forEach { couponId ->
            val couponEntry = CouponEntry()
            couponEntry.couponId = couponId
            excludeCouponIds.add(couponEntry)
        }
        PurchaseUIApi.jumpCouponList(
                selectedItems,
                excludeCouponIds,
        ) { couponId, activityId, money ->
            activity.lastCouponId = activity.couponId
            activity.lastActivityId = activity.activityId
            activity.couponId = couponId
            activity.activityId = activityId
            EventPoster.post(activity, Event.create(PurchaseServiceConfirmActivity.eventType(), activity.selectedItems))
        }
    }
}
