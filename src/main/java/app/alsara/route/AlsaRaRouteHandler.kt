/*
 * Exposes this module to the CC component bus. A call whose action is the detail jump opens
 * AlsaRaActivity with the call's resource, shop and content-app ids, then sendResult is called on
 * it.
 */
package app.alsara.route

import app.alsara.route.jump.AlsaRaRoutes
import app.alsara.route.jump.AlsaRaRoutes.KEY_CONTENT_APP_ID
import app.alsara.route.jump.AlsaRaRoutes.KEY_RESOURCE_ID
import app.alsara.route.jump.AlsaRaRoutes.KEY_SHOP_ID
import com.valvoza.shop.ui.alsara.AlsaRaActivity
import component.bridge.jumpWithPairs
import component.bridge.sendResult
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class AlsaRaRouteHandler : IComponent {
    override fun getName(): String {
        return AlsaRaRoutes.MODULE_NAME
    }

    /**
     * Returns true whatever the action name. An unrecognised action falls through the when without
     * jumping or calling sendResult.
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            AlsaRaRoutes.ACTION_JUMP_DETAIL -> {
                jumpWithPairs(
                    cc, AlsaRaActivity::class,
                    Pair(KEY_RESOURCE_ID, cc.getParamItem(KEY_RESOURCE_ID)),
                    Pair(KEY_SHOP_ID, cc.getParamItem(KEY_SHOP_ID)),
                    Pair(KEY_CONTENT_APP_ID, cc.getParamItem(KEY_CONTENT_APP_ID))
                )
                cc.sendResult()
            }
        }
        return true
    }
}
