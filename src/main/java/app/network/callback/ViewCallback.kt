/*
 * Deprecated extension of RequestCallback adding a context, a status hook and a shorter failure
 * hook, all defaulting to null or no-op.
 */
package app.network.callback

import android.content.Context

/**
 * Its two-argument onFailure is an overload, not an override, of RequestCallback's four-argument
 * onFailure, so the two are called separately.
 */
@Deprecated("Core service never reach the view，would be removed.") interface ViewCallback : RequestCallback {

    //提供context
    @get:Deprecated("Core service never reach the view，would be removed.", ReplaceWith("null")) val context: Context?
        get() = null

    /**
     * 加载状态
     */
    @Deprecated("Core service never reach the view，would be removed.") fun onStatusChanged(code: Int) {}

    /**
     * 请求失败操作(需要处理code)
     * @param code      错误码
     * @param msg       错误描述信息
     */
    @Deprecated("Core service never reach the view，would be removed.") fun onFailure(code: Int, msg: String) {}

}
