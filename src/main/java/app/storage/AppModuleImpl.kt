/*
 * Stores the Application's context in AppContextHolder at app creation; flag and configs are
 * ignored.
 */
package app.storage

import android.app.Application
import app.init.LifecycleAction
import org.json.JSONObject

class AppModuleImpl : LifecycleAction {

    override fun onAppCreate(app: Application, flag: Boolean, configs: JSONObject) {
        AppContextHolder.attach(app)
    }
}
