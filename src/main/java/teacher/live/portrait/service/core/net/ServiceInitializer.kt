/*
 * Forwards the app-creation hook to CoreServiceSDK.initialize, passing the debug flag and config
 * JSON through unchanged.
 */
package teacher.live.portrait.service.core.net

import android.app.Application
import app.init.LifecycleAction
import com.valvoza.app.sdk.core.service.CoreServiceSDK
import org.json.JSONObject

class ServiceInitializer : LifecycleAction {
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        CoreServiceSDK.initialize(debug, configs)
    }
}
