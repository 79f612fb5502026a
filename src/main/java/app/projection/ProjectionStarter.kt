package app.projection

import android.app.Application
import android.util.Log
import app.init.LifecycleAction
import com.valvoza.app.sdk.castscreen.XECastScreen
import org.json.JSONObject

/**
 * # 投屏启动项
 */
class ProjectionStarter : LifecycleAction {

    override fun onAppCreate(app: Application, isDebug: Boolean, configs: JSONObject) {
        Log.d("alden", "XEProjectionStartAction")
        // Initialises every cast screen SDK; each reads its own id and secret (hpplayAppId/Secret, letsviewAppId/Secret) from configs.
        XECastScreen.init(app, isDebug, configs)
    }
}
