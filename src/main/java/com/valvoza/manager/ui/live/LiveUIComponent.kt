package com.valvoza.manager.ui.live

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.manager.ui.live.create.LiveEditDetailActivity
import com.valvoza.manager.ui.live.manage.LiveManageActivity
import com.valvoza.manager.ui.live.search.LiveSearchActivity
import component.bridge.jump
import component.bridge.jumpWithExtras

/**
 * live-ui: opens the live management list (passing on whether back returns to the merchant home)
 * or the live search; the call succeeds once the page is started. The description editor answers when it closes.
 * Other pages are not answered.
 */
class LiveUIComponent : IComponent {
    override fun getName(): String = LiveUIAPi.moduleName

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            LiveUIAPi.managePage -> cc.jumpWithExtras(LiveManageActivity::class, LiveUIAPi.jumpMainPageKey to (cc.getParamItem<Boolean>(LiveUIAPi.jumpMainPageKey) ?: false))
            LiveUIAPi.searchPage -> cc.jump(LiveSearchActivity::class)
            // The edit page answers the call itself: saveDetail holds the saved text, or null when left unsaved.
            LiveUIAPi.editPage -> {
                cc.jumpWithExtras(LiveEditDetailActivity::class, LiveUIAPi.descKey to cc.getParamItem<String>(LiveUIAPi.descKey), LiveUIAPi.titleKey to cc.getParamItem<String>(LiveUIAPi.titleKey))
                return true
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
