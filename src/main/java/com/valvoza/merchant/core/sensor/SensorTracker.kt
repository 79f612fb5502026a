/*
 * Every event goes to trackGlobalEvent; trackClick and trackPage only fix the event name to
 * click_button or page_view.
 */
package com.valvoza.merchant.core.sensor

import app.analytics.trackGlobalEvent

/** Sends the screens' analytics events through the app's analytics. */
object SensorTracker {
    /**
     * Each value is turned into text with toString, so a null value is sent as the text "null".
     */
    fun trackEvent(host: Any, event: String, vararg params: Pair<String, Any?>) =
        trackGlobalEvent(event, *params.map { it.first to it.second.toString() }.toTypedArray())

    fun trackClick(host: Any, vararg params: Pair<String, Any?>) = trackEvent(host, "click_button", *params)

    fun trackPage(host: Any, vararg params: Pair<String, Any?>) = trackEvent(host, "page_view", *params)
}
