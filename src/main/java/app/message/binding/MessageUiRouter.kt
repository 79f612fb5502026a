/*
 * Serves calls to the "message-ui" component by action name. "getFragment" returns a new
 * MessageFragment. "jumpDetailList" opens MessageListActivity with the caller's title and group
 * id, then reports success.
 */
package app.message.binding

import component.bridge.jumpWithPairs
import component.bridge.sendFragment
import i.i0.b.i.call.sendSuccess
import com.valvoza.merchant.ui.message.MessageFragment
import com.valvoza.merchant.ui.message.MessageListActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class MessageUiRouter : IComponent {
    /**
     * Must equal MessageNavigator.MODULE_NAME, which callers use to reach this component.
     */
    override fun getName(): String = "message-ui"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "getFragment" -> {
                // A new fragment is built on each call, so callers never share an instance.
                cc.sendFragment(MessageFragment())
                return true
            }
            "jumpDetailList" -> {
                // Passes title and msg_group_id through unchanged, so their types are whatever the
                // caller put in the map.
                jumpWithPairs(
                    cc,
                    MessageListActivity::class,
                    "title" to cc.getParamItem("title"),
                    "msg_group_id" to cc.getParamItem("msg_group_id")
                )
                cc.sendSuccess()
                return true
            }
            else -> return true
        }
    }
}
