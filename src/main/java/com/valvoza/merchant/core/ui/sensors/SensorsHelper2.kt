package com.valvoza.merchant.core.ui.sensors

import app.analytics.trackEvent as sendEvent

/**
 * The course-creation screens' SensorsData events (page views and clicks by code), sent through
 * the app's event tracker (XESensors).
 */
object SensorsHelper2 {
    fun trackPageView(page: Int) = sendEvent("content_page_view", "page" to page)

    fun trackClick(page: Int, action: Int) = sendEvent("content_click", "page" to page, "action" to action)

    fun track(page: Int, action: Int) = trackClick(page, action)

    fun xeTrackClick(contentType: Int, action: Int) = sendEvent("publish_content_click", "content_type" to contentType, "action" to action)
}
