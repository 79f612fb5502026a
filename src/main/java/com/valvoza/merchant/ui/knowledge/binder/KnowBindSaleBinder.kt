/*
 * Shows KnowPackageInfo items as rows in a multitype RecyclerView list. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder fills in the name, image, price and type label. It
 * then passes row clicks to the constructor's callback along with the row's position.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.model.KnowPackageInfo
import me.drakeet.multitype.ItemViewBinder

class KnowBindSaleBinder(val itemClickListener: (View, KnowPackageInfo, Int) -> Unit) : ItemViewBinder<KnowPackageInfo, KnowBindSaleBinder.KnowBindSaleHolder>()  {


    override fun onBindViewHolder(holder: KnowBindSaleHolder, item: KnowPackageInfo) {
        holder.itemView.findViewById<TextView>(R.id.kld_bind_sale_name).text = item.name
        holder.itemView.findViewById<ImageView>(R.id.kld_bind_sale_img).loadImage(item.imgUrl, placeholder = R.mipmap.appui_def_image_rect, radius = 8)
        // The price is scaled by 0.01 and printed with two decimals. A zero price shows the free
        // label instead, and 1990 becomes ¥19.90.
        holder.itemView.findViewById<TextView>(R.id.kld_bind_sale_price).text = if (item.price == 0) "免费" else ("¥" + String.format("%.2f", 0.01f * item.price))
        holder.itemView.findViewById<ShapeTextView>(R.id.kld_bind_sale_type).text = getBindNameByType( item.isMember, item.memberType)
        // The listener is set again on every bind, so the recycled holder's lambda captures the
        // item now shown.
        holder.itemView.onClick {
            // The position is read when the click happens, not when the row is bound.
            itemClickListener.invoke(it, item, getPosition(holder))
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KnowBindSaleHolder {
        return KnowBindSaleHolder(
            inflater.inflate(R.layout.kld_bind_sale_item, parent, false)
        )

    }


    /**
     * 根据类型返回绑定商品的类型名称
     */
    private fun getBindNameByType(isMember: Int, memberType: Int): String {
        // isMember is checked first. 0 and 4 give a label whatever memberType is, while 1 needs
        // memberType 1 or 2. Any other pair, such as (1, 3), gives an empty label.
        return if (isMember == 0) {
            "专栏"
        } else if (isMember == 4) {
            "训练营"
        } else if (isMember == 1 && memberType == 1) {
            "会员"
        } else if (isMember == 1 && memberType == 2) {
            "大专栏"
        } else {
            ""
        }
    }


    inner class KnowBindSaleHolder(itemView: View): RecyclerView.ViewHolder(itemView)

}
