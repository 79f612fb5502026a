/*
 * Initializes ShareManager when the app is created, passing the debug flag, the configs and the
 * channel read from those configs.
 */
package app.share

import android.app.Application
import app.init.LifecycleAction
import org.json.JSONObject

class ShareInitializer:LifecycleAction {
    override fun priority(): Int {
        return super.priority()
    }
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        ShareManager.init(app,debug,configs, configs.optString("channel"))
    }
}
