/*
 * Binds a single row whose String data is ignored; a tap anywhere on the row runs clickAction, and
 * when it is null the tap does nothing.
 */
package com.valvoza.student.ui.shopmain.adapter

import app.ext2.setOnClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.shopmain.ShopMainR

class MoreShopItemBinder : MultiTypeBinder<String>() {
    override fun getLayoutId(): Int = ShopMainR.LayoutRes.itemMoreShop
    var clickAction: (() -> Unit)? = null

    override fun AdapterHolder.onBindData(data: String, position: Int) {
        itemView.setOnClick { clickAction?.invoke() }
    }
}
