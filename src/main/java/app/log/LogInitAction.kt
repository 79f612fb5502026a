/*
 * Sets up LogUtils on app creation: console output follows the debug flag, stack depth is 1 and
 * the global tag is XELog.
 */
package app.log

import android.app.Application
import app.init.LifecycleAction
import com.blankj.utilcode.util.LogUtils
import org.json.JSONObject

/**
 * <p>描述：Log 配置</p>
 */
class LogInitAction : LifecycleAction {
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        LogUtils.getConfig().apply {
            setConsoleSwitch(debug)
            setStackDeep(1)
            setGlobalTag("XELog")
        }
    }


    /**
     * Ranked just below Int.MAX_VALUE.
     */
    override fun priority(): Int = Int.MAX_VALUE - 1
}
