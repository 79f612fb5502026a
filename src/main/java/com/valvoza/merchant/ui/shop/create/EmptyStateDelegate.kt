/*
 * Binds list items whose isComplete() is true to the shu_item_empty_shop_none layout and sets
 * nothing on the view; ShopItemDelegate takes every other item.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.base.tools.easyadapter.ItemDelegate
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.merchant.ui.shop.R
import app.shop.create.form.ShopInfo2

class EmptyStateDelegate : ItemDelegate<ShopInfo2> {
    override fun getLayoutId(): Int = R.layout.shu_item_empty_shop_none

    override fun isForViewType(item: ShopInfo2, position: Int) = item.isComplete()

    override fun convert(holder: ViewHolder, t: ShopInfo2, position: Int) = Unit
}
