/*
 * Sends each analytics event only on its first call per event id.
 */
package com.valvoza.base.statistics

import app.analytics.Analytics
import app.analytics.trackEvent

fun trackEventOnce(eventId: String, vararg params: Pair<String, String>) {
    return fireOnce(eventId) {
        Analytics.trackEvent(eventId, *params)
    }
}
