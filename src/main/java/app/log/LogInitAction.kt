package app.log

import android.app.Application
import app.init.LifecycleAction
import i.h.a.c.g0
import org.json.JSONObject

/**
 * <p>描述：Log 配置</p>
 */
class LogInitAction : LifecycleAction {
    /**
     * The debug flag comes from app startup. Level 1 and tag "XELog" are fixed.
     */
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        g0.y().apply {
            I(debug)
            L(1)
            F("XELog")
        }
    }


    /**
     * Int.MAX_VALUE - 1 leaves exactly one higher priority value for other actions.
     */
    override fun priority(): Int = Int.MAX_VALUE - 1
}
