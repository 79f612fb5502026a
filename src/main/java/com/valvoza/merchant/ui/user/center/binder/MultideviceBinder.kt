/*
 * Binds one row of a device list: the name, detail text, a remove action whose visibility follows
 * data.removable, and a divider that is hidden on the row chosen by positionProvider. Taps on the
 * remove action go to onItemClick.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.view.View
import android.widget.TextView
import app.ext2.setInvisible
import app.ext2.setOnClickAction
import app.ext2.setVisible
import app.ext2.setVisibilityFlag
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.user.center.UserCenterResources
import com.valvoza.merchant.ui.user.center.model.DeviceInfo2
import app.ext2.applyTextStyle

class MultideviceBinder : MultiTypeBinder<DeviceInfo2>() {

    override fun getLayoutId(): Int = UserCenterResources.layout.item_multidevice
    var onItemClick: ((DeviceInfo2, Int) -> Unit)? = null
    var positionProvider: (() -> Int)? = null

    override fun AdapterHolder.onBindData(data: DeviceInfo2, position: Int) {
        // A non-removable device gets a fixed suffix after the name. A removable one ends with a
        // trailing space, because the empty string still follows the space.
        itemView.findViewById<TextView>(UserCenterResources.id.deviceName).text =
            data.name.toString() + " " + (if (data.removable) "" else "(本机)")
        itemView.findViewById<TextView>(UserCenterResources.id.deviceName).applyTextStyle()
        itemView.findViewById<TextView>(UserCenterResources.id.deviceDetail).text = data.detail
        itemView.findViewById<TextView>(UserCenterResources.id.removeDevice)
            .setVisibilityFlag(data.removable, false)
        itemView.findViewById<TextView>(UserCenterResources.id.removeDevice).applyTextStyle()
        // The divider is hidden on the item the provider points at
        val provider = positionProvider
        // positionProvider is called on each bind, so it must return the current target position;
        // with no provider, every divider is visible.
        if (provider != null && position == provider()) {
            itemView.findViewById<View>(UserCenterResources.id.line).setInvisible()
        } else {
            itemView.findViewById<View>(UserCenterResources.id.line).setVisible()
        }
        itemView.findViewById<TextView>(UserCenterResources.id.removeDevice).setOnClickAction {
            // The position passed on is the one captured at this bind.
            onItemClick?.invoke(data, position)
        }
    }
}
