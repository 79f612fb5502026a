/*
 * Flips the summary section's expanded flag on the activity, then posts its event with the current
 * selection so the change is picked up.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import app.ext2.Event
import app.ext2.EventPoster

class SummaryToggleListener(
        private val activity: PurchaseServiceConfirmActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.isSummaryExpanded = !activity.isSummaryExpanded
        EventPoster.post(activity, Event.create(PurchaseServiceConfirmActivity.eventType(), activity.selectedItems))
    }

}
