package app.log

import i.h.a.c.g0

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
        // Both calls go to the same g0.y() instance. C(3) runs whatever enabled is.
        g0.y().run {
            G(enabled)
            C(3)
        }
    }

}
