package com.valvoza.merchant.core.ui.sensors

import app.analytics.trackEvent as sendEvent

/**
 * The live-management screens' SensorsData events: a page type and an action code, sent through
 * the app's event tracker (XESensors).
 */
object SensorsHelper {
    val instance get() = this

    private var pageType = 0

    fun setPageType(type: Int) {
        pageType = type
    }

    fun track(pageType: Int, action: Int) = sendEvent("live_manage_click", "page_type" to pageType, "action" to action)

    fun trackEvent(pageType: Int, action: Int) = track(pageType, action)

    fun trackSearchStart(searchType: Int, resultCount: Int) =
        sendEvent("search_start", "page_type" to pageType, "search_type" to searchType, "result_count" to resultCount)

    fun trackSearchEnd(searchType: Int) = sendEvent("search_end", "page_type" to pageType, "search_type" to searchType)
}
