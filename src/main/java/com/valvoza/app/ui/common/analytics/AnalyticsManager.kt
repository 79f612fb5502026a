/*
 * Holds one lazily created tracker per side and configures the Sensors SDK at start-up. The
 * business tracker is an AnalyticsImpl with adminMode true and the consumer tracker uses false;
 * neither is created until first used. init sets SDK logging from debug, registers super
 * properties whose $project is c_test or c_production, and then starts the SDK.
 */
package com.valvoza.app.ui.common.analytics

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valvoza.app.ui.common.api.service.AnalyticsTracker
import com.valvoza.merchant.sdk.core.service.net.JsonParams

object AnalyticsManager {
    val businessAnalytics: AnalyticsTracker by lazy {
        AnalyticsImpl(true)
    }

    val consumerAnalytics: AnalyticsTracker by lazy {
        AnalyticsImpl(false)
    }

    fun init(app: Application, debug: Boolean) {
        val options = SAConfigOptions("https://sensors.example/sa?project=holder&token=holder")
        options.enableLog(debug)
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
            //每次追踪代码时都会回调这个方法获取属性
            JsonParams.build(
                "\$project" to if (debug) "c_test" else "c_production",
                "\$token" to "YOUR_SENSORS_TOKEN"
            )
        }

        SensorsDataAPI.startWithConfigOptions(app, options)
    }

}
