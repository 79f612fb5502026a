/*
 * When the app is created, initializes RxCache and then ServiceFactory.CHECK_PRIVACY with the
 * application and debug flag; configs are not used.
 */
package app.net

import android.app.Application
import app.init.LifecycleAction
import com.valvoza.base.net.cache.RxCache
import org.json.JSONObject

class NetCacheInitializer : LifecycleAction {

  override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
    RxCache.init(app, debug)
    ServiceFactory.CHECK_PRIVACY.init(app, debug)
  }

  /**
   * 优先级
   */
  override fun priority(): Int {
    return 2147483637
  }

}
