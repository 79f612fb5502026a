/*
 * Lifecycle action that initializes the Aria download library with the Application when the app is
 * created.
 */
package app.download

import android.app.Application
import app.init.LifecycleAction
import com.arialyy.aria.core.Aria
import org.json.JSONObject

class AriaInitializer : LifecycleAction {

    override fun onAppCreate(app: Application, throwOnError: Boolean, configs: JSONObject) {
        Aria.init(app)
    }
}
