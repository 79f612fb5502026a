/*
 * Renders the header row of an interaction list: a title, plus a "view all" label built from that
 * title, with taps on the label reported through a callback. The holder looks up both text views
 * once, and each bind fills them and reattaches the click handler.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.strings.isNotNullOrBlank
import app.ext2.onClick
import com.valvoza.student.ui.learning.center.R
import app.shop.homepage.interaction.InteractionItem
import com.blankj.utilcode.util.ClickUtils
import me.drakeet.multitype.ItemViewBinder
import ui.dpFloatToPx
import app.ext2.string

class HeadBinder : ItemViewBinder<InteractionItem, HeadBinder.Holder>() {
    /**
     * Set by the owner and invoked with the bound item's title, which may be null or blank.
     */
    var onItemClick: ((item: String?) -> Unit)? = null

    override fun onBindViewHolder(holder: Holder, item: InteractionItem) {
        holder.apply {
            // A null or blank title leaves both texts as they were.
            if (item.title.isNotNullOrBlank()) {
                titleView.text = item.title
                allView.text =
                    String.format(string(R.string.learning_center_interaction_title), item.title)
            }
            // Widens the label's touch target by 10 dp, converted to pixels, and runs again on
            // every bind.
            ClickUtils.expandClickArea(allView, dpFloatToPx(10f))
            allView.onClick {
                onItemClick?.invoke(item.title)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.learning_center_interaction_title_item, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_head_title)
        val allView: TextView = itemView.findViewById(R.id.tv_all)
    }
}
