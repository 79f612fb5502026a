/*
 * Component handler registered under the module name that ImageTextNavigator calls. It answers the
 * jumpImageText action by opening ImageTextActivity with the call's parameters, then reports
 * success.
 */
package app.imagetext.jump

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.shop.ui.imagetext.ImageTextActivity
import component.bridge.jump
import component.bridge.jumpWithPairs
import i.i0.b.i.call.sendSuccess

class ImageTextJumpHandler : IComponent {
    override fun getName(): String =
        "XSUI:imagetext-ui"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "jumpImageText" -> {
                val param = cc.getParams()
                // A null or empty parameter map opens the activity with no extras. Otherwise every
                // map entry is passed on as a key-value pair.
                if (param != null) {
                    if (param.isEmpty()) {
                        jump(cc, ImageTextActivity::class)
                    } else {
                        jumpWithPairs(
                            cc, ImageTextActivity::class, *param.toList().toTypedArray()
                        )
                    }
                } else {
                    jump(cc, ImageTextActivity::class)
                }
                cc.sendSuccess()
            }
        }
        // Unknown actions get no result sent here, and false is returned for every action.
        return false
    }
}
