/*
 * Binds the add tile of a screenshot list: the String item is not read, and a tap on the add
 * layout only calls onAddClick, which does nothing when unset.
 */
package com.valvoza.merchant.ui.user.center.binder

import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.ui.user.center.UserCenterResources

class ScreenShotAddBinder : MultiTypeBinder<String>() {

    override fun getLayoutId(): Int = UserCenterResources.layout.item_screen_shot_add
    var onAddClick: (() -> Unit)? = null

    override fun AdapterHolder.onBindData(data: String, position: Int) {
        itemView.findViewById<ShapeRelativeLayout>(UserCenterResources.id.addLayout).clickWithTrigger {
            onAddClick?.invoke()
        }
    }
}
