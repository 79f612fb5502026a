/*
 * Initializes XEMonitor at app creation, with a channel read from configs.
 */
package app.monitor

import android.app.Application
import app.init.LifecycleAction
import com.valvoza.base.monitor.XEMonitor
import org.json.JSONObject

class MonitorInitializer : LifecycleAction {

  /**
   * optString returns an empty string for a missing key, so a missing flavor also falls back to
   * channel.
   */
  override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
    // flavor 为空白时退回到 channel
    val channel = configs.optString("flavor")?.takeUnless { it.isBlank() }
      ?: configs.optString("channel")
    XEMonitor.init(app, debug, configs, channel)
  }

  /**
   * 优先级
   */
  override fun priority(): Int {
    return 2147483637
  }

}
