/*
 * Binds list rows that carry an activity into RecyclerView items. The multitype adapter calls
 * onCreateViewHolder to inflate the row layout, then onBindViewHolder to fill in the title, start
 * time, name, a rounded cover image and a state badge from the item's activity. Tapping a row
 * sends a click-tracking event, then passes the activity, which may be null, to onItemClick.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.course.link.model.HomeResponse
import ui.dpToPx
import app.ext2.loadImage
import app.ext2.setOnClick
import app.learning.binding.convertDotDateToDate
import com.valvoza.student.ui.learning.center.R
import app.shop.homepage.interaction.InteractionItem
import app.analytics.trackClickOther
import me.drakeet.multitype.ItemViewBinder

class ActivityBinder : ItemViewBinder<InteractionItem, ActivityBinder.Holder>() {

    /**
     * Codes compared with activityState to pick the badge image; any other value shows the default
     * image.
     */
    companion object {
        const val STATE_UNSTART = 3
        const val STATE_IN_PROGRESS = 4
        const val STATE_FINISHED = 5
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        val tagView: ImageView = itemView.findViewById(R.id.iv_state)
    }

    /**
     * Assigned by the owner; while it is null, taps only send the tracking event.
     */
    var onItemClick: ((item: HomeResponse.Data.Activity?) -> Unit)? = null

    override fun onBindViewHolder(holder: Holder, item: InteractionItem) {
        // When activity is null the text and images are left as the recycled holder last showed
        // them, but the click listener below is still replaced.
        item.activity?.let {
            holder.titleView.text = it.title
            holder.timeView.text = convertDotDateToDate(it.activityStartAt)
            holder.nameView.text = it.realName

            holder.imageView.loadImage(
                it.imgUrl,
                R.mipmap.appui_def_image_rect,
                radius = holder.dpToPx(4f)
            )

            holder.tagView.loadImage(
                when (it.activityState) {
                    STATE_UNSTART -> R.mipmap.learning_center_ic_unstart
                    STATE_IN_PROGRESS -> R.mipmap.learning_center_ic_ing
                    STATE_FINISHED -> R.mipmap.learning_center_ic_finished
                    else -> R.mipmap.default_image
                }
            )
        }
        // Set again on every bind so the click uses this item, not the one the recycled holder was
        // first bound to.
        holder.itemView.setOnClick {
            trackClickOther(
                "page_id" to "C#app#raldanix#interact_tools",
                "page_name" to "互动工具页",
                "page_path" to "C端#APP#学习中心#互动工具页",
                "resource_type" to "活动"
            )
            onItemClick?.invoke(item.activity)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(
            inflater.inflate(
                R.layout.learning_center_interaction_activity_item,
                parent,
                false
            )
        )
    }
}
