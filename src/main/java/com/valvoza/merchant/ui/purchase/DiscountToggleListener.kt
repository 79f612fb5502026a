/*
 * Flips the discount section's expanded flag on the activity, then posts its event with the
 * current selection so the change is picked up.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import app.ext2.Event
import app.ext2.EventPoster

class DiscountToggleListener(
        private val activity: PurchaseServiceConfirmActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.isDiscountExpanded = !activity.isDiscountExpanded
        EventPoster.post(activity, Event.create(PurchaseServiceConfirmActivity.eventType(), activity.selectedItems))
    }
}
