package app.log

import com.blankj.utilcode.util.LogUtils

/**
 * <p>描述：业务日志开关</p>
 */
object LogSwitch {

    /**
     * 设置是否启用 Log
     *
     * @param enabled 是否启用日志
     */
    fun setDebugEnabled(enabled: Boolean) {
        // Both calls go to the same LogUtils.getConfig() instance. setConsoleFilter runs whatever enabled is.
        LogUtils.getConfig().run {
            setLogSwitch(enabled)
            setConsoleFilter(LogUtils.D)
        }
    }

}
