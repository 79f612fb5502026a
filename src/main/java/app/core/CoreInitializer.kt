/*
 * Hands the Application to the utility library's Utils at app creation and reports Int.MAX_VALUE
 * as its priority.
 */
package app.core

import android.app.Application
import app.init.LifecycleAction
import com.blankj.utilcode.util.Utils
import org.json.JSONObject

class CoreInitializer : LifecycleAction {

    override fun onAppCreate(app: Application, isDebug: Boolean, configs: JSONObject) {
        Utils.init(app)
    }

    override fun priority(): Int = Int.MAX_VALUE
}
