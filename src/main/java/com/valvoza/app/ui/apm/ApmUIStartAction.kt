/*
 * Records, once at startup, which screen features the device has as a bit mask and sends it as the
 * tablet_spec statistic. onStart hands trackTablet to the app task scheduler, and trackTablet runs
 * the checks in an IO coroutine.
 */
package com.valvoza.app.ui.apm

import android.app.Application
import com.blankj.utilcode.util.x
import com.valvoza.app.sdk.statistics.device.DeviceSpec
import app.storage.AppContextHolder
import com.valvoza.base.log.Logger
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.merchant.core.AppCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ApmUIStartAction : StartAction {

    /**
     * The outer runCatching covers launching the coroutine and the inner one covers the checks, so
     * neither kind of failure escapes.
     */
    private fun trackTablet() = runCatching {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                // Bits combine independently: a large, foldable screen where x.A() returns false
                // gives 1 or 2 = 3, which is tracked as the string "3".
                var spec = 0

                val context = AppContextHolder.context().applicationContext

                if (DeviceSpec.isLargeScreen(context)) {
                    // 大屏
                    spec = spec or 0x01
                }

                if (DeviceSpec.hasFoldScreen(context)) {
                    // 折叠屏
                    spec = spec or 0x02
                }

                if (x.A()) {
                    spec = spec or 0x04
                }

                StatisticsTracker.track("tablet_spec", "spec" to "$spec")

                Logger.info("TabletSpec=$spec")
            }
        }
    }

    override fun onStart(app: Application, isMainProcess: Boolean, configs: JSONObject) {
        AppCore.taskScheduler().schedule {
            trackTablet()
        }
    }
}
