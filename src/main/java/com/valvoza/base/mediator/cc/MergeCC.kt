package com.valvoza.base.mediator.cc

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import component.bridge.callComponent

/**
 * Calls a component's page; [callback] gets the answer on the main thread.
 */
object MergeCC {
    fun sendCall(moduleName: String, pageName: String, params: Map<String, Any?>? = null, callback: ((CC, CCResult) -> Unit)? = null) =
        callComponent(moduleName, pageName, params, callback = callback)
}
