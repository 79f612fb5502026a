/*
 * Binds each SingeShopItem to a plain TextView built in code, with no layout inflation or layout
 * params, showing the shop name and code separated by a space.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.merchant.ui.user.center.model.SingeShopItem
import me.drakeet.multitype.ItemViewBinder

/** A shop of the merge summary: its name and code. */
class ShopItemBinder2 : ItemViewBinder<SingeShopItem, ShopItemBinder2.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * The inflater is unused; the view takes only its parent's context.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, item: SingeShopItem) {
        holder.textView.text = "${item.shopName} ${item.code}"
    }
}
