/*
 * Implementations receive one app-creation callback, ordered by priority, where higher values run
 * first.
 */
package app.init

import android.app.Application
import org.json.JSONObject

/**
 * 按优先级依次分发的初始化回调
 */
interface LifecycleAction {
    /**
     * 处理的顺序，值越大越先执行
     */
    fun priority(): Int {
        return 0
    }

    /**
     * 处理入口
     */
    fun onAppCreate(app: Application, main: Boolean, configs: JSONObject)
}
