/*
 * Binds one DeviceItem to the item_stateful_device row. It shows the device name, appends the
 * address in debug mode, and shows the selected mark for the connected device. The divider is
 * hidden after the last item, and a click on the row passes the bound item to onClick.
 */
package com.valvoza.app.sdk.castscreen.ui.scan

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.sdk.castscreen.R
import com.valvoza.app.sdk.castscreen.XECastScreen
import app.ext2.setClickListener
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder

/**
 * 显示投屏设备item
 */
class StatefulDeviceBinder(private val onClick: (item: DeviceItem) -> Unit) :
    MultiTypeBinder<DeviceItem>() {

    override fun getLayoutId(): Int =
            R.layout.item_stateful_device

    override fun AdapterHolder.onBindData(data: DeviceItem, position: Int) {
        itemView.run {
            findViewById<TextView>(R.id.device_name).text = buildString {
                append(data.device.name)
                if (XECastScreen.isDebugMode) {
                    append(" (${data.device.address})")
                }
            }
            findViewById<ImageView>(R.id.selected).setVisible(data.selected)
            // isLast is true only for the final device of a scan result, so the bottom row has no
            // divider.
            findViewById<View>(R.id.divider).setVisible(!data.isLast)
            findViewById<ConstraintLayout>(R.id.device_item).setClickListener {
                // Hands back the bound DeviceItem itself, not its position.
                onClick(data)
            }
        }
    }
}
