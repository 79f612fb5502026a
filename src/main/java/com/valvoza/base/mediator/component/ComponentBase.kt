/*
 * Sends each incoming component call to onAction by its action name.
 */
package com.valvoza.base.mediator.component

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent

abstract class ComponentBase : IComponent {
    override fun onCall(cc: CC): Boolean = onAction(cc.actionName, cc)

    open fun onAction(actionName: String, cc: CC): Boolean {
        // When createObject gives null, onAction returns true and sends nothing. Otherwise it
        // sends the object as the call's unnamed item and returns false.
        val result = createObject(actionName, cc.params ?: emptyMap()) ?: return true
        CC.sendCCResult(cc.callId, CCResult.successWithNoKey(result))
        return false
    }

    open fun createObject(name: String, params: Map<String, Any?>): Any? = null
}
