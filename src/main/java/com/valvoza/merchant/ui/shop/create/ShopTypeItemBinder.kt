/*
 * Binds one type group: it sets the group name, then fills the row's nested list as a three-column
 * grid of type chips. Each chip's colour shows whether that type is checked. Each nested list is
 * added once to the shared list, and a chip tap passes that whole list to matchCategory together
 * with the chip's itemUrl.
 */
package com.valvoza.merchant.ui.shop.create

import androidx.recyclerview.widget.RecyclerView
import app.ext2.contextColor
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.base.tools.ext.grid
import com.valvoza.base.tools.ext.setup
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.model.ShopTypeItem

/** One group of the type list: its name and its types; a tap on a type chooses it. */
class ShopTypeItemBinder(private val activity: ShopTypeSecActivity, private val list: ArrayList<RecyclerView>) :
    (ViewHolder, Any, Int) -> Unit {
    override fun invoke(holder: ViewHolder, item: Any, position: Int) {
        val group = item as ShopTypeItem
        holder.setText(R.id.title, group.groupName)
        val rv = holder.getView<RecyclerView>(R.id.rv)
        // Recycled rows bind the same RecyclerView again, and this check keeps it from being added
        // to the list twice.
        if (rv !in list) list.add(rv)
        rv.grid(3).setup(R.layout.shu_item_type_child) { child, data, _ ->
            val type = data as ShopTypeItem.ShopGroupItem
            child.getView<ShapeTextView>(R.id.stv).apply {
                text = type.itemUrl
                // Checked types get the blue fill and all others the gray one.
                setSolidColor(activity.contextColor(if (type.isChecked) R.color.shu_blue_10 else R.color.shu_gray_e5))
                setOnClickListener { activity.matchCategory(list, type.itemUrl) }
            }
        }.addData(group.groupItems)
    }
}
