/*
 * A no-argument function object that reports success for its permission entry to the callback when
 * invoked. If the callback is null, invoking it does nothing.
 */
package com.valvoza.merchant.ui.user.center

import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry

class RequestPermissionSuccessAction(
    private val callback: EventCallback<RequestPermissionEventEntry>?,
    private val entry: RequestPermissionEventEntry,
) : () -> Unit {
    override fun invoke() {
        callback?.onProcessEventSuccess(entry)
    }
}
