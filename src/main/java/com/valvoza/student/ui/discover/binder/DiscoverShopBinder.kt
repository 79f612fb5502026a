/*
 * Binds a shop entry of the discover list into a card. onCreateViewHolder inflates the layout, and
 * the holder looks up its four views once. onBindViewHolder then fills those views from the item
 * and attaches a click handler that forwards the item and its position to clickListener.
 */
package com.valvoza.student.ui.discover.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.blankj.utilcode.util.ConvertUtils
import app.ext2.onClick
import app.ext2.loadImage
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.model.DiscoverItem

import me.drakeet.multitype.ItemViewBinder

/**
 * 店铺
 */
class DiscoverShopBinder : ItemViewBinder<DiscoverItem.DiscoverShopItem, DiscoverShopBinder.ShopViewHolder>() {

    /**
     * Optional callback read when a click happens, so it can be set or replaced after items are
     * bound; while it is null, clicks do nothing.
     */
    var clickListener: ((DiscoverItem.DiscoverShopItem, Int) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShopViewHolder {
        val root = inflater.inflate(R.layout.discover_shop_item, parent, false)
        return ShopViewHolder(root)
    }

    override fun onBindViewHolder(holder: ShopViewHolder, item: DiscoverItem.DiscoverShopItem) {
        holder.discoverShopBackgroundImageView.scaleType = ImageView.ScaleType.FIT_XY
        // Both image views load the same imageUrl: the background stretched without rounding, the
        // foreground with a 4dp corner radius converted to pixels and GIF loading turned off.
        holder.discoverShopBackgroundImageView.loadImage(item.imageUrl)
        holder.discoverShopImageView.scaleType = ImageView.ScaleType.FIT_XY
        holder.discoverShopImageView.loadImage(item.imageUrl, radius = ConvertUtils.dp2px(4f), isGif = false)
        holder.titleView.text = item.shopName
        holder.countView.text = "在售" + item.courseCount + "课程"
        holder.itemView.onClick {
            // The position comes from getPosition at click time rather than being captured during
            // binding, so it reflects where the holder sits when tapped.
            clickListener?.invoke(item, getPosition(holder))
        }
    }

    inner class ShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var discoverShopBackgroundImageView = itemView.findViewById<QMUIRadiusImageView2>(R.id.discover_shop_background_image)
        var discoverShopImageView = itemView.findViewById<QMUIRadiusImageView2>(R.id.discover_shop_image)
        var titleView = itemView.findViewById<TextView>(R.id.discover_shop_name)
        var countView = itemView.findViewById<TextView>(R.id.discover_shop_course_count)

    }
}
