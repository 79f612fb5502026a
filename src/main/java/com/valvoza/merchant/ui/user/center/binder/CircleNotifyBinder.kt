/*
 * Binds a notification-setting row whose switch reports each change to a caller-supplied callback,
 * and the caller can reject it.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.widget.TextView
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.merchant.ui.user.center.UserCenterResources

class CircleNotifyBinder : MultiTypeBinder<CircleNotifyItem>() {

    override fun getLayoutId(): Int =
            UserCenterResources.layout.item_circle_notify
    var callback: ((Int, CircleNotifyItem, (Int) -> Unit) -> Unit)? = null

    override fun AdapterHolder.onBindData(data: CircleNotifyItem, position: Int) {

        itemView.findViewById<TextView>(UserCenterResources.id.notifyTitle).text = data.title
        itemView.findViewById<TextView>(UserCenterResources.id.notifyDesc).text = data.description
        // A status of 1 turns the switch on and any other value turns it off; the no-event setter
        // keeps binding from firing the change listener.
        itemView.findViewById<SwitchButton>(UserCenterResources.id.notifySwitch)
            .setCheckedImmediatelyNoEvent(data.status == 1)
        itemView.findViewById<SwitchButton>(UserCenterResources.id.notifySwitch)
            .setOnCheckedChangeListener { button, isChecked ->
                val result: Int = if (isChecked) 1 else 0
                // The callback gets the requested status (1 or 0), the item, and a completion that
                // takes the status actually in effect. Passing back any value other than the
                // requested one flips the switch to its previous state.
                callback?.invoke(result, data) { switchVal: Int ->
                    // Roll the switch back silently when the reported state differs
                    if (result != switchVal) {
                        (button as SwitchButton).setCheckedImmediatelyNoEvent(!isChecked)
                    }
                }
            }
    }
}
