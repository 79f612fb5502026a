package com.valvoza.merchant.ui.message.adapter

import android.graphics.Color
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ext2.onClick
import q.rorbin.badgeview.QBadgeView
import com.valvoza.merchant.ui.message.R
import com.valvoza.merchant.ui.message.model.MsgGroupItem

import me.drakeet.multitype.ItemViewBinder

class MessageGroupItemBinder : ItemViewBinder<MsgGroupItem, MessageGroupItemBinder.MessageGroup>() {

    /**
     * Must be set through setOnItemClickListener before any row is clicked, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListen: (MsgGroupItem, Int) -> Unit

    /**
     * 必选项 onBindViewHolder() 参数 item: T
     * 绑定 View 和数据
     */
    override fun onBindViewHolder(holder: MessageGroup, item: MsgGroupItem) {
        //通用交易消息(默认)初始化数据
        val msgIconRes = when (item.type) {
            // Any type outside 1 to 7 uses the product icon.
            1 -> R.mipmap.message_product_news_icon
            2 -> R.mipmap.message_academic_news_icon
            3 -> R.mipmap.message_shop_news_icon
            4 -> R.mipmap.message_feedback_icon
            5 -> R.mipmap.message_comment_icon
            6 -> R.mipmap.message_order_icon
            7 -> R.mipmap.message_notice_news_icon
            else -> R.mipmap.message_product_news_icon
        }
        holder.icon.setImageResource(msgIconRes)

        holder.title.text = item.name //交易消息标题
        when {
            item.title.isNotBlank() -> holder.desc.text = item.title //消息描述
            else -> holder.desc.text = "暂无最新消息"
        }

        when {
            item.updateTime.isNotBlank() -> {
                // updateTime is in seconds. Under a Chinese locale, an update less than a minute
                // old renders as "0分钟前", which is shown as "刚刚" instead.
                val timeStr = DateUtils.getRelativeTimeSpanString(item.updateTime.toLong() * 1000)

                if (timeStr == "0分钟前") {
                    holder.updateTime.text = "刚刚"
                } else {
                    holder.updateTime.text = timeStr
                }
                holder.updateTime.visibility = View.VISIBLE
            }
            else -> holder.updateTime.visibility = View.GONE
        }

        // Types 1, 3 and 7 show the real count. Every other type shows only a dot when count is
        // positive.
        when (item.type) {
            1,
            3,
            7 -> {
                when {
                    item.count > 0 -> {
                        // Each branch either sets or hides the badge, so a recycled holder never
                        // shows a stale count.
                        holder.badge.setBadgeTextColor(Color.WHITE)
                        holder.badge.setBadgeNumber(item.count)
                    }
                    else -> holder.badge.hide(false)
                }
            }
            else -> {
                // Red text on the red badge with a small size, so only a dot shows
                when {
                    item.count > 0 -> {
                        holder.badge.setBadgeTextColor(Color.RED)
                        holder.badge.setBadgeTextSize(8F, true)
                        // The number is fixed at 1, so the dot keeps the same size for any count.
                        holder.badge.setBadgeNumber(1)
                    }
                    else -> holder.badge.hide(false)
                }

            }
        }

        holder.itemView.onClick {
            // The position is read when the click happens, not at bind time, so it follows later
            // inserts and removals.
            mListen.invoke(item, getPosition(holder))
        }

    }

    /**
     * 返回 ViewHolder : VH
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageGroup {
        val view: View = inflater.inflate(R.layout.message_main_item_layout, parent, false)
        return MessageGroup(view)
    }


    fun setOnItemClickListener(listener: (MsgGroupItem, Int) -> Unit) {
        this.mListen = listener
    }


    inner class MessageGroup internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val icon: ImageView = itemView.findViewById(R.id.iv_message_item_logo)
        internal val title: TextView = itemView.findViewById(R.id.tv_message_main_title)
        internal val desc: TextView = itemView.findViewById(R.id.tv_message_main_desc)
        internal val updateTime: TextView = itemView.findViewById(R.id.tv_message_update_time)
        /**
         * One badge per holder, attached to the icon's top-end corner and reused for every item
         * bound to it.
         */
        internal val badge =
            QBadgeView(itemView.context).bindTarget(icon).setBadgeGravity(Gravity.END or Gravity.TOP).setBadgeTextSize(11F, true).setBadgePadding(
                3F,
                true
            ).setBadgeBackgroundColor(Color.RED)
    }


}
