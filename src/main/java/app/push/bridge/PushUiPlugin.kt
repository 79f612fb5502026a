/*
 * Handles "push-ui" component calls by action name, dispatching to permission, switch-state and
 * registration-token handlers.
 */
package app.push.bridge

import component.bridge.sendResult
import i.i0.b.i.call.sendSuccess
import app.push.PushManager
import com.valvoza.merchant.ui.push.CheckPushPermissionHelper
import com.valvoza.merchant.ui.push.PushSwitchStateHelper
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class PushUiPlugin : IComponent {
    override fun getName(): String = "push-ui"

    override fun onCall(cc: CC): Boolean {
        // Every action, including one that matches no branch and sends no result here, makes
        // onCall return true.
        when (cc.actionName) {
            "checkPushPermission" -> {
                // Success is sent whatever the permission check finds, since nothing from the
                // check is read.
                CheckPushPermissionHelper().checkPushPermission()
                cc.sendSuccess()
            }

            "getPushSwitchState" -> PushSwitchStateHelper().getPushState(cc)

            "setPushSwitchState" -> PushSwitchStateHelper().setPushSwitchState(
                cc.getParamItem<Int>("state") ?: 0, cc
            )

            "getToken" -> {
                // fall back to a fixed id when no registration id is available
                var token = PushManager.getRegistrationId(cc.context)
                // A null or blank registration id is replaced, so such a device gets "sampleApp"
                // as its result.
                if (token.isNullOrBlank()) token = "sampleApp"
                if (token.isNullOrBlank()) token = "unKnow device"
                cc.sendResult(token)
            }
        }
        return true
    }
}
