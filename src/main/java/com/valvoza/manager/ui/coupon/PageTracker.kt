package com.valvoza.manager.ui.coupon

import android.content.Context
import app.analytics.trackViewPage

/**
 * Reports a view of the coupon page.
 */
class PageTracker {
    fun track(context: Context, url: String) = context.trackViewPage("page_name" to "优惠券列表", "page_url" to url)
}
