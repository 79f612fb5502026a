/*
 * Starts the push SDK when the app is created, with its debug mode following the app's debug flag
 * and the default priority. It then logs the registration ID read right after init.
 */
package app.push

import android.app.Application
import app.init.LifecycleAction
import app.log.logInfo
import cn.jpush.android.api.JPushInterface
import org.json.JSONObject

class PushInitializer:LifecycleAction {
    override fun priority(): Int {
        return super.priority()
    }
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        JPushInterface.setDebugMode(debug)
        JPushInterface.init(app)
        logInfo("RegistrationID: " + JPushInterface.getRegistrationID(app) )
    }
}
