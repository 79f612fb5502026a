/*
 * Binds a discover-feed item as a circle card with background image, circle image, title, owner
 * avatar and name, and an optional count block. The holder snapshots the root's constraints at
 * creation. Each bind then either hides the count block and re-centres the bottom row, or restores
 * that snapshot and shows the count. Because holders are recycled, each branch must reset whatever
 * the other one changed.
 */
package com.valvoza.student.ui.discover.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.setOnSafeClickListener
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.model.DiscoverItem
import me.drakeet.multitype.ItemViewBinder

/**
 * 圈子卡片 Binder
 */
class DiscoverCircleBinder : ItemViewBinder<DiscoverItem.DiscoverShopItem, DiscoverCircleBinder.CircleViewHolder>() {
    
    /**
     * Receives the tapped item and its adapter position; while null, taps are ignored.
     */
    var itemClickListener: ((DiscoverItem.DiscoverShopItem, Int) -> Unit)? = null
    
    inner class CircleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout = itemView.findViewById<ConstraintLayout>(R.id.discover_circle_layout)
        var backgroundImage = itemView.findViewById<QMUIRadiusImageView2>(R.id.discover_circle_background_imageview)
        var circleImage = itemView.findViewById<QMUIRadiusImageView2>(R.id.discover_circle_imageview)
        var titleText = itemView.findViewById<TextView>(R.id.discover_circle_title)
        var bottomLayout = itemView.findViewById<ConstraintLayout>(R.id.discover_circle_bottom_layout)
        var ownerImage = itemView.findViewById<ImageView>(R.id.discover_circle_owner_imageview)
        var ownerName = itemView.findViewById<TextView>(R.id.discover_circle_owner_name)
        var countText = itemView.findViewById<TextView>(R.id.discover_circle_count)
        var countLabel = itemView.findViewById<TextView>(R.id.discover_circle_count_label)
        var labelText = itemView.findViewById<TextView>(R.id.discover_circle_label)
        /**
         * Taken in the constructor, before any bind edits the layout, so it holds the constraints
         * as inflated and lets a recycled holder undo the re-centring.
         */
        val defaultConstraints = ConstraintSet().apply { clone(rootLayout) }
    }
    
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CircleViewHolder {
        val view = inflater.inflate(R.layout.discover_waterfall_flow_circle, parent, false)
        return CircleViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: CircleViewHolder, item: DiscoverItem.DiscoverShopItem) {
        // Only countType 1 shows the count. For example, countType 1 with count 12 shows "12",
        // while countType 0 hides the count, its label and the extra label.
        if (item.countType != 1) {
            holder.countText.visibility = View.GONE
            holder.countLabel.visibility = View.GONE
            holder.labelText.visibility = View.GONE
            
            // Cloned from the live layout so the two connect calls below change only the bottom
            // row's horizontal anchors and keep every other constraint.
            val constraintSet = ConstraintSet()
            constraintSet.clone(holder.rootLayout)
            // Tying the bottom row's start and end to the root's start and end centres it once the
            // count views are gone.
            constraintSet.connect(
                holder.bottomLayout.id, ConstraintSet.START,
                holder.rootLayout.id, ConstraintSet.START
            )
            constraintSet.connect(
                holder.bottomLayout.id, ConstraintSet.END,
                holder.rootLayout.id, ConstraintSet.END
            )
            constraintSet.applyTo(holder.rootLayout)
        } else {
            // Applied before the count views reappear, restoring constraints that an earlier bind
            // on this recycled holder may have replaced.
            holder.defaultConstraints.applyTo(holder.rootLayout)
            holder.countText.visibility = View.VISIBLE
            holder.countText.text = "${item.count}"
            holder.countLabel.visibility = View.VISIBLE
            holder.labelText.visibility = View.VISIBLE
        }
        
        // 背景图
        holder.backgroundImage.scaleType = ImageView.ScaleType.FIT_XY
        // Background and circle image load the same URL choice: imageUrl unless null or empty,
        // otherwise fallbackImageUrl. Only the circle image gets a placeholder.
        holder.backgroundImage.loadImage(
            if (item.imageUrl.isNotNullOrEmpty()) item.imageUrl else item.fallbackImageUrl
        )
        
        // 圈子图片
        holder.circleImage.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.circleImage.loadImage(
            if (item.imageUrl.isNotNullOrEmpty()) item.imageUrl else item.fallbackImageUrl,
            placeholder = R.drawable.placeholder,
            crossFade = false
        )
        
        holder.titleText.text = item.title
        
        // 圈主信息
        holder.ownerImage.loadImage(
            item.ownerAvatar,
            circleCrop = true,
            placeholder = R.drawable.placeholder
        )
        holder.ownerName.text = item.ownerName
        
        // The position is read through getPosition at tap time, not captured at bind.
        holder.itemView.setOnSafeClickListener {
            itemClickListener?.invoke(item, getPosition(holder))
        }
    }
}
