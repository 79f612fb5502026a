/*
 * Suspending helper that reports a "Start" event through GalmeNixAnalytics.
 */
package com.valvoza.app.ui

import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

suspend fun reportLiveStart() {
    GalmeNixAnalytics.report("Start")
}
