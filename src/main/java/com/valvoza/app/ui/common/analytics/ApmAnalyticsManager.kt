/*
 * Gates APM event sending on a flag fetched at start-up. init launches a coroutine on the main
 * dispatcher that sets pushable to true when ApmPresenter.isPushable() does. Until then, and if
 * that never happens, report passes properties to cacheProperties instead of running the caller's
 * callback. Every assignment to pushable calls ensureReady first.
 */
package com.valvoza.app.ui.common.analytics

import com.valvoza.app.ui.common.analytics.presenter.ApmPresenter
import com.valvoza.base.log.Logger
import app.log.toLogString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object ApmAnalyticsManager {

    private var pushable = false
        set(value) {
            ensureReady()
            field = value
        }

    fun init() {
        Logger.debug("ApmAnalyticsManager#init", "devApmAnalyticsManager")
        GlobalScope.launch(Dispatchers.Main) {
            if (ApmPresenter.isPushable()) {
                Logger.debug("ApmAnalyticsManager#init true!", "devApmAnalyticsManager")
                pushable = true
            }
        }

    }

    fun report(properties: JSONObject, onReport: () -> Unit) {
        Logger.debug(
            "report pushable:" + pushable + " properties:" + properties.toLogString(),
            "devApmAnalyticsManager"
        )
        // Reports made before the init coroutine finishes take the cache branch even if the
        // presenter later returns true.
        if (pushable) {
            onReport()
        } else {
            cacheProperties(properties)
        }
    }

    private fun cacheProperties(properties: JSONObject) {
    }

    private fun ensureReady() {
    }
}
