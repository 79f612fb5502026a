package com.valvoza.merchant.ui.user.center.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.gone
import app.ext2.onClick
import app.ext2.setVisible
import app.ext2.visible
import com.valvoza.merchant.ui.user.center.R
import com.valvoza.merchant.ui.user.center.RedDotUpdateEvent
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds each MineMenuItem to a settings row: divider lines, red dot, icon, title and optional
 * content text. Tapping the row passes its item to clickAction. A bind that carries
 * RedDotUpdateEvent payloads changes only the red dot and content text. Every other part of the
 * row keeps what the last full bind set.
 */
class UserInfoNormalBinder(private val clickAction: (MineMenuItem) -> Unit) : ItemViewBinder<MineMenuItem, UserInfoNormalBinder.UserInfoNormalViewHolder>() {

    inner class UserInfoNormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topLine: View = itemView.findViewById(R.id.topLine)
        val iconView: ImageView = itemView.findViewById(R.id.configItemIcon)
        val descView: TextView = itemView.findViewById(R.id.configItemDesc)
        val contentView: TextView = itemView.findViewById(R.id.configItemContent)
        val redDotView: ImageView = itemView.findViewById(R.id.ivRedDot)
        val botLine: View = itemView.findViewById(R.id.botLine)
    }

    override fun onBindViewHolder(holder: UserInfoNormalViewHolder, item: MineMenuItem) {

        holder.topLine.setVisible(item.showTopLine)
        holder.botLine.setVisible(item.showBotLine)
        holder.redDotView.setVisible(item.showRedDot)
        holder.iconView.setImageResource(item.iconRes)
        holder.descView.text = item.title

        // Empty or whitespace-only content hides the content view. For example, "  " gives gone,
        // and "3" shows "3".
        item.content.takeIf { it.isNotBlank() }?.let {
            holder.contentView.visible()
            holder.contentView.text = it
        } ?: holder.contentView.gone()

        // The listener is replaced on every bind, so a recycled row reports the item it now shows.
        holder.itemView.onClick { clickAction.invoke(item) }
    }

    override fun onBindViewHolder(holder: UserInfoNormalViewHolder, item: MineMenuItem, payloads: List<Any>) {
        // Empty payloads mean a full rebind. The base class sends that to the two-argument
        // onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
        } else {
            // Payloads of other types are ignored. When several RedDotUpdateEvents arrive
            // together, they apply in order, so the last one wins.
            for (payload in payloads) {
                when(payload) {
                    is RedDotUpdateEvent -> {
                        holder.redDotView.setVisible(payload.isShow)
                        // Uses the same blank rule as a full bind, so an event with blank content
                        // hides the old text rather than keeping it.
                        payload.content.takeIf { it.isNotBlank() }?.let {
                            holder.contentView.visible()
                            holder.contentView.text = it
                        } ?: holder.contentView.gone()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserInfoNormalViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies its layout params.
        val contentView = inflater.inflate(R.layout.user_info_item, parent, false)
        return UserInfoNormalViewHolder(contentView)
    }
}
