/*
 * At app creation, gives WeChatApi the Application and, only when configs hold a non-empty
 * "wxAppId", that app id, so a missing key keeps the earlier one.
 */
package app.wechat

import android.app.Application
import app.init.LifecycleAction
import com.valvoza.base.wechat.WeChatApi
import org.json.JSONObject

class WeChatInitializer : LifecycleAction {

    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        WeChatApi.appContext = app
        val wxAppId = configs.optString("wxAppId")
        if (wxAppId.isNotEmpty()) {
            WeChatApi.appId = wxAppId
        }
    }
}
