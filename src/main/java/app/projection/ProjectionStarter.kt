package app.projection

import android.app.Application
import android.util.Log
import app.init.LifecycleAction
import com.valvoza.app.sdk.projection.manager.XEProjection
import org.json.JSONObject

/**
 * # 投屏启动项
 */
class ProjectionStarter : LifecycleAction {

    override fun onAppCreate(app: Application, isDebug: Boolean, configs: JSONObject) {
        // getString throws if either key is missing, so the startup step fails before the SDK is
        // initialised.
        val hpplayAppId = configs.getString("hpplayAppId")
        val hpplayAppSecret = configs.getString("hpplayAppSecret")

        Log.d("alden", "XEProjectionStartAction")
        // Initialises projection with the application and the id and secret read from configs.
        XEProjection.init(app, hpplayAppId, hpplayAppSecret)
    }
}
