/*
 * Runs the given action when overlay permission is granted; on denial shows a long toast asking
 * the user to enable it.
 */
package com.valvoza.teacher.ui.galmenix.common.components.live

import com.blankj.utilcode.util.PermissionUtils
import app.ext2.showLongToast

/**
 * 请求悬浮框的回调
 */
class OverlayPermissionCallback(private val granted: () -> Any?) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        granted()
    }

    override fun onDenied() {
        showLongToast("请在设置-权限设置里打开悬浮窗权限")
    }
}
