/*
 * Answers component calls under ValvoZaWebSDKUIApi.MODULE_NAME. Only the jump action is served: it
 * starts ValvoZaWebSDKActivity with the caller's URL, title, function code and toolbar colour
 * packed into one bundle. Any other action name gets an unsupported-action error straight away.
 */
package com.valvoza.manager.ui.xiaoewebsdk

import androidx.core.os.bundleOf
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.valvoza.manager.ui.xiaoewebsdk.api.ValvoZaWebSDKUIApi
import component.bridge.jumpWithExtras

/**
 * valvoza-web-sdk-ui: opens the web-SDK page; the call is answered when the page finishes.
 */
class ValvoZaWebSDKUIComponent : IComponent {
    override fun getName(): String = ValvoZaWebSDKUIApi.MODULE_NAME

    override fun onCall(cc: CC): Boolean {
        // Returning false tells CC the result has already been sent; the true at the end leaves
        // the call waiting for a later answer.
        if (cc.actionName != ValvoZaWebSDKUIApi.ACTION_JUMP) {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        // A missing URL, title or colour goes into the bundle as null, and a missing function code
        // becomes ValvoZaWebSDKUIApi.VALUE_100.
        cc.jumpWithExtras(
            ValvoZaWebSDKActivity::class,
            bundleOf(
                ValvoZaWebSDKUIApi.KEY_URL to cc.getParamItem<String>(ValvoZaWebSDKUIApi.KEY_URL),
                ValvoZaWebSDKUIApi.KEY_TITLE to cc.getParamItem<String>(ValvoZaWebSDKUIApi.KEY_TITLE),
                ValvoZaWebSDKUIApi.KEY_FUNCTION to (cc.getParamItem<Int>(ValvoZaWebSDKUIApi.KEY_FUNCTION) ?: ValvoZaWebSDKUIApi.VALUE_100),
                ValvoZaWebSDKUIApi.KEY_TOOLBAR_COLOR to cc.getParamItem<String>(ValvoZaWebSDKUIApi.KEY_TOOLBAR_COLOR)
            )
        )
        return true
    }
}
