package com.valvoza.app.ui

import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

/**
 * Reports the Start event to GalmeNixAnalytics.
 */
suspend fun startLiveTracking() {
    // Suspends, so it must be called from a coroutine.
    GalmeNixAnalytics.report("Start")
}
