/*
 * Binds each list item whose isComplete() is false. The cover is loaded into a circular icon, and
 * phone, city and street fill three text views. Up to two image URLs appear as shortened tags in a
 * priority layout, followed by a "more" tag when there are further images. EmptyStateDelegate
 * covers the opposite condition, so the adapter picks exactly one delegate per item.
 */
package com.valvoza.merchant.ui.shop.create

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout
import com.valvoza.base.tools.easyadapter.ItemDelegate
import com.valvoza.base.tools.easyadapter.ViewHolder
import ui.dpToPx
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.setMargins
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.R
import app.shop.create.form.ShopInfo2

class ShopItemDelegate : ItemDelegate<ShopInfo2> {
    override fun getLayoutId(): Int {
        return R.layout.shu_item_empty_shop
    }

    override fun convert(holder: ViewHolder, t: ShopInfo2, position: Int) {
        holder.getView<ImageView>(R.id.icon).loadImage(
            t.cover,
            placeholder = R.mipmap.shu_shop_normal_icon,
            centerCrop = true,
            circleCrop = true
        )
        // Selecting the title lets a TextView set to marquee ellipsizing scroll; it is set on
        // every bind because holders are reused.
        holder.getView<TextView>(R.id.title).isSelected = true
        holder.setText(R.id.title, t.phone)
        holder.setText(R.id.version, t.city)
        holder.setText(R.id.time, t.street)

        // Without a time text the version text takes its place
        if (t.street.isNullOrBlank()) {
            holder.getView<View>(R.id.version).gone()
            holder.setText(R.id.time, t.city)
        } else {
            // This branch is needed because a recycled holder may still be hidden from an earlier
            // item with a blank street.
            holder.getView<View>(R.id.version).visible()
        }

        with(holder.getView<QMUIPriorityLinearLayout>(R.id.tagLayout)) {
            // Clears tags left behind by the previous item bound to this recycled holder.
            removeAllViews()
            t.images.take(2).forEachIndexed { index, image ->
                View.inflate(
                    context, R.layout.shu_item_empty_shop_tag, null
                ).apply {
                    // Labels longer than 5 characters keep the first 4 (0..3 is inclusive) plus an
                    // ellipsis, so "abcdefg" becomes "abcd..."; a 5-character label stays whole.
                    findViewById<ShapeTextView>(R.id.stv).text =
                        if (image.imageUrl.length > 5) image.imageUrl.substring(0..3) + "..." else image.imageUrl
                    addView(this)

                    // Margins are set after addView because a view inflated with a null parent has
                    // no layout params until the layout assigns them; the first tag gets 4dp on
                    // the left and the second gets 2dp.
                    setMargins(
                        left = this@with.dpToPx(if (index == 0) 4f else 2f),
                        right = this@with.dpToPx(2f)
                    )
                }
            }

            // Only a count above two adds the more tag, so exactly two images show both tags and
            // nothing else.
            if (t.images.size > 2) {
                LayoutInflater.from(context).inflate(R.layout.shu_item_empty_shop_tag_more, this, false).apply {
                    addView(this)

                    setMargins(right = this@with.dpToPx(4f))
                }
            }
        }
    }

    override fun isForViewType(item: ShopInfo2, position: Int): Boolean {
        return !item.isComplete()
    }
}
