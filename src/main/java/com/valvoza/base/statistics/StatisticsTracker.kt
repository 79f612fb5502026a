/*
 * Sends named analytics events, with or without key/value properties, through Analytics. onEvent
 * and trackStatistics are shorter names for the same call.
 */
package com.valvoza.base.statistics

import app.analytics.Analytics
import app.analytics.trackEvent

object StatisticsTracker {
    fun track(event: String) = Analytics.trackEvent(event)

    fun track(event: String, vararg properties: Pair<String, Any?>) = Analytics.trackEvent(event, *properties)
    fun onEvent(event: String) = track(event)
}

fun trackStatistics(event: String) = StatisticsTracker.track(event)
