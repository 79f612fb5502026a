/*
 * Binds the community entry of an InteractionItem into a list row. The Holder looks up the title,
 * person, feeds and image views once, and onBindViewHolder fills them. A row click records an
 * analytics event and then passes the community to onItemClick.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.dpToPx
import com.valvoza.student.ui.learning.center.R
import app.course.link.model.HomeResponse
import app.ext2.onClick
import app.ext2.loadImage
import app.shop.homepage.interaction.InteractionItem
import app.analytics.trackClickOther
import me.drakeet.multitype.ItemViewBinder

/**
 * @Description 社群
 */
class CommunityBinder : ItemViewBinder<InteractionItem, CommunityBinder.Holder>() {
    // 点击回调
    var onItemClick: ((item: HomeResponse.Data.Community?) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, item: InteractionItem) {
        // With a null community the views keep their earlier content, but the click listener is
        // still set and passes null.
        item.community?.let {
            holder.title.text = it.title
            // Counts are shown as plain numbers, and the user count gets the 人 suffix, so 12 users
            // reads 12人.
            holder.feeds.text = "${it.feedsCount}"
            holder.person.text = "${it.userCount}人"
            holder.image.loadImage(
                model = it.imgUrl,
                placeholder = R.mipmap.appui_def_image_rect,
                isForceReload = true,
                radius = holder.dpToPx(4f)
            )
        }
        // Set again on each bind so it captures the current item; resource_type separates this
        // click from the card row's.
        holder.itemView.onClick {
            // track 社群
            holder.trackClickOther(
                "page_id" to "C#app#raldanix#interact_tools",
                "page_name" to "互动工具页",
                "page_path" to "C端#APP#学习中心#互动工具页",
                "resource_type" to "社群"
            )
            onItemClick?.invoke(item.community)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // attachToRoot is false so RecyclerView adds the inflated row itself.
        return Holder(inflater.inflate(R.layout.learning_center_interaction_community_item, parent, false))
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val person: TextView = itemView.findViewById(R.id.tv_person)
        val feeds: TextView = itemView.findViewById(R.id.tv_feeds)
        val image: ImageView = itemView.findViewById(R.id.iv_image)
    }
}
