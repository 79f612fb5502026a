/*
 * Startup hook that forwards app creation, arguments unchanged, to the shared UiConfigurator.
 */
package app.databinding

import android.app.Application
import app.init.LifecycleAction
import org.json.JSONObject

class UiModule : LifecycleAction {

    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        UiConfigurator.instance.configure(app, debug, configs)
    }


}
