/*
 * Fills one card row from a PliveCardItem with its image, title, description and a type-dependent
 * link icon. Taps on the send button go to onSendCard, together with the row position.
 */
package com.valvoza.app.bind

import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.bean.PliveCardItem
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visibleIf
import app.text.strings.nonBlankOrNull
import com.valvoza.teacher.ui.dornetra.R

class PliveCardItemBinder : BaseBindingAdapter<PliveCardItem>() {

    override val layoutId: Int = R.layout.plive_item_card

    /**
     * The owner sets this callback. While it is null, send taps do nothing.
     */
    var onSendCard: ((PliveCardItem, Int) -> Unit)? = null

    override fun LayoutContainerViewHolder.onBindData(data: PliveCardItem, position: Int) {
        containerView.findViewById<QMUIRadiusImageView2>(R.id.plive_card_img).apply {
            // Uses the full image URL first and falls back to the compressed one when it is blank.
            // The mipmap resource is passed as the default image.
            loadImage(data.imageUrl.nonBlankOrNull() ?: data.imageUrlCompressed, R.mipmap.plive_def_image_rect)
        }
        containerView.findViewById<TextView>(R.id.plive_card_title).text = data.title
        containerView.findViewById<TextView>(R.id.plive_card_desc).text = data.description
        // The link icon is only shown for cards of type 1
        containerView.findViewById<ImageView>(R.id.plive_card_link_icon).visibleIf(data.type == 1)
        containerView.findViewById<ShapeTextView>(R.id.plive_card_send).onClick {
            onSendCard?.invoke(data, position)
        }
    }
}
