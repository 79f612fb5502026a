/*
 * No-argument callback that forwards to the stored EventCallback's onInterceptEvent; when the
 * callback is null, calling it does nothing.
 */
package com.valvoza.merchant.ui.user.center

import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry

/**
 * 文件描述：
 *   权限拦截：执行客服回调的 onInterceptEvent。
 */
class RequestPermissionInterceptAction(
    private val callback: EventCallback<RequestPermissionEventEntry>?
) : () -> Unit {

    override fun invoke() {
        callback?.onInterceptEvent()
    }
}
