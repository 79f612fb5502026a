package com.valvoza.app.sdk.statistics.apm

import android.os.SystemClock
import app.log.logDebug

/**
 * App launch timing: from the splash's start to the main page's first resume; a splash paused or
 * stopped on the way is recorded as such.
 */
object ApmTracker {
    private var startedAt = 0L

    fun isStarted(): Boolean = startedAt > 0

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun hasPendingRecord(): Boolean = isStarted()

    fun clearRecord() {
        startedAt = 0
    }

    fun onAppPause() {
        if (isStarted()) XEApm.record(ApmEvent.APP_LAUNCH_SPLASH_PAUSED)
    }

    fun onAppStop() {
        if (isStarted()) XEApm.record(ApmEvent.APP_LAUNCH_SPLASH_STOPPED)
    }

    fun onMainResumed() {
        if (!isStarted()) return
        logDebug("apm launch ${SystemClock.elapsedRealtime() - startedAt}ms")
        XEApm.record(ApmEvent.APP_LAUNCH)
        clearRecord()
    }
}
