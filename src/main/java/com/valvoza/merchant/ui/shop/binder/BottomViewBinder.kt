/*
 * Binds a footer row: on each bind the copyLink view is reset and given a tap handler that calls
 * clickAction, and the bound string itself is not used.
 */
package com.valvoza.merchant.ui.shop.binder

import android.widget.TextView
import app.ext2.onClick
import com.valvoza.base.tools.view.resetLayout
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.shop.R

class BottomViewBinder(itemClick: () -> Unit) : MultiTypeBinder<String>() {

    /**
     * Read at tap time, so reassigning it changes what rows that are already bound will run.
     */
    var clickAction: () -> Unit = itemClick

    override fun getLayoutId(): Int =
        R.layout.item_bottom_view

    override fun AdapterHolder.onBindData(data: String, position: Int) {
        containerView.findViewById<TextView>(R.id.copyLink)
            .resetLayout()
        containerView.findViewById<TextView>(R.id.copyLink).onClick {
            clickAction.invoke()
        }
    }
}
