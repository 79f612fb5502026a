/*
 * Startup hook that initialises the Analytics facade with the config's channel, then ValvozaReport
 * with its report URL.
 */
package app.analytics

import android.app.Application
import app.init.LifecycleAction
import com.valvoza.base.statistics.valvoza.ValvozaReport
import org.json.JSONObject

class AnalyticsModule : LifecycleAction {
    override fun priority(): Int {
        return super.priority()
    }

    override fun onAppCreate(app: Application, isDebug: Boolean, configs: JSONObject) {
        // optString yields an empty string when the key is absent, so init still runs.
        val channel = configs.optString("channel")
        Analytics.init(app, isDebug, configs, channel)
        ValvozaReport.init(app, isDebug, configs.optString("valvozaReportUrl"))
    }
}
