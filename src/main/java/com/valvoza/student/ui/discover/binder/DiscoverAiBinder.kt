/*
 * Shows a discover-feed item as a single rounded image card in a MultiType RecyclerView adapter.
 * The holder looks up its image view once, and each bind loads the picture and attaches the click
 * handler.
 */
package com.valvoza.student.ui.discover.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.setOnSafeClickListener
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.model.DiscoverItem
import me.drakeet.multitype.ItemViewBinder

class DiscoverAiBinder : ItemViewBinder<DiscoverItem.DiscoverShopItem, DiscoverAiBinder.AiViewHolder>() {
    
    /**
     * Set by whoever owns the adapter; while it is null, taps on a card do nothing.
     */
    var itemClickListener: ((DiscoverItem.DiscoverShopItem, Int) -> Unit)? = null
    
    inner class AiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: QMUIRadiusImageView2 = itemView.findViewById(R.id.discover_waterfall_flow_ai_imageview)
    }
    
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AiViewHolder {
        val view = inflater.inflate(R.layout.discover_waterfall_flow_ai, parent, false)
        return AiViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: AiViewHolder, item: DiscoverItem.DiscoverShopItem) {
        holder.imageView.scaleType = ImageView.ScaleType.MATRIX
        // Uses imageUrl when it is neither null nor empty, otherwise fallbackImageUrl, with a
        // placeholder drawable and no cross-fade.
        holder.imageView.loadImage(
            if (item.imageUrl.isNotNullOrEmpty()) item.imageUrl else item.fallbackImageUrl,
            placeholder = R.drawable.placeholder,
            crossFade = false
        )
        
        holder.itemView.setOnSafeClickListener {
            // getPosition runs inside the lambda, so the position passed is read when the tap
            // happens, not when the card was bound.
            itemClickListener?.invoke(item, getPosition(holder))
        }
    }
}
