package com.valvoza.base.statistics

import app.analytics.Analytics
import app.analytics.trackEvent

object StatisticsTracker {
    fun track(event: String) = Analytics.trackEvent(event)

    fun onEvent(event: String) = track(event)
}
