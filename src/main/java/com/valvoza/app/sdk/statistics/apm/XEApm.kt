/*
 * Logs each APM event at debug level through record; trackEvent and track simply forward to it.
 */
package com.valvoza.app.sdk.statistics.apm

import app.log.logDebug

object XEApm {
    fun trackEvent(event: ApmEvent) = record(event)

    fun track(event: ApmEvent) = record(event)

    fun record(event: ApmEvent) = logDebug("apm $event")
}
