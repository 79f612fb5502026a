/*
 * Answers calls to the promoter module. The home action starts PromoterActivity and reports
 * success at once. Any other action gets an unsupported-action error.
 */
package com.valvoza.manager.ui.promoter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.valvoza.manager.ui.promoter.api.PromoterUIApi
import com.valvoza.manager.ui.promoter.home.PromoterActivity
import component.bridge.jump

/**
 * promoter-ui: opens the promoter home; the call succeeds once the page is started.
 */
class PromoterUIComponent : IComponent {
    override fun getName(): String = PromoterUIApi.MODULE_NAME

    override fun onCall(cc: CC): Boolean {
        if (cc.actionName != PromoterUIApi.PAGE_HOME) {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        cc.jump(PromoterActivity::class)
        CC.sendCCResult(cc.callId, CCResult.success())
        // Returns false because the result has already been sent, so CC does not wait for a later
        // answer.
        return false
    }
}
