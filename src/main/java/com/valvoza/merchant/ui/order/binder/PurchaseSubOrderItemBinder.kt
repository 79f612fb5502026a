/*
 * Shows one sub order row in a multitype RecyclerView list. Holder looks up the row's views once
 * when the row is created. onBindViewHolder then chooses an icon, fills the name, price and label
 * text, and sends taps on the content area to the single shared onClick callback. getIconRes turns
 * the item's remark into a local drawable, and returns 0 when it has none.
 */
package com.valvoza.merchant.ui.order.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.onSingleClick
import app.order.data.OrderInfo
import ui.dp2px
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.order.R
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.imageResource

class PurchaseSubOrderItemBinder :
    ItemViewBinder<OrderInfo.OrderItem, PurchaseSubOrderItemBinder.Holder>() {
    /**
     * All rows share this one callback, and it is given no item, so the listener cannot tell which
     * row was tapped. While it is null, a tap does nothing.
     */
    var onClick: (() -> Unit)? = null

    inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView){
        var iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        var nameView = itemView.findViewById<TextView>(R.id.tv_name)
        var priceView = itemView.findViewById<TextView>(R.id.tv_price)
        var deadlineView = itemView.findViewById<TextView>(R.id.tv_deadline)
        var contentLayout = itemView.findViewById<ConstraintLayout>(R.id.ctl_content)
    }

    // Creates the row holder
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder{
        val view = inflater.inflate(R.layout.ord_item_order, parent, false)
        return Holder(view)
    }

    // Binds one sub order to its row
    override fun onBindViewHolder(holder: Holder, item: OrderInfo.OrderItem){
        when {
            // Icons are chosen in this order: a drawable matched from the remark, then the title
            // loaded as an image with 4dp rounded corners, then the default square image.
            getIconRes(item) != 0 -> {
                holder.iconView.imageResource = getIconRes(item)
            }
            item.title.isNotBlank() -> {
                holder.iconView.loadImage(item.title, R.mipmap.appui_def_image_square, radius = holder.dp2px(4f))
            }
            else -> {
                holder.iconView.imageResource = R.mipmap.appui_def_image_square
            }
        }
        holder.nameView.text = item.description
        // The amount is scaled by 0.01 before formatting, so 1999 becomes 19.99f.
        holder.priceView.text = holder.holderString(R.string.ord_purchase_order_price).format(item.amount * 0.01f)
        holder.deadlineView.text = item.label
        // A new listener is set on every bind, so a recycled row drops the listener from its
        // earlier item.
        holder.contentLayout.onSingleClick {
            onClick?.invoke()
        }
    }

    /**
     * 获取图标资源
     * description： getIconRes
     */
    private fun getIconRes(item: OrderInfo.OrderItem): Int{
       // The result 0 means "no matching drawable", and onBindViewHolder checks for it.
       return when(item.remark){
           ShopInfoManager.tryVersion -> {
               R.drawable.ord_sm_standard_icon
           }
           ShopInfoManager.professionVersion -> {
               R.drawable.ord_sm_profession_icon
           }
           ShopInfoManager.internalTrainingVersion -> {
               R.drawable.ord_sm_ultimate_icon
           }
           else -> 0
       }
    }
}
