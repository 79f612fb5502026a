/*
 * Binds one message-detail entry (MsgDetailItem.MsgItem) into a reusable row of a MultiType
 * RecyclerView list. onCreateViewHolder inflates the row, and MessageHolder looks up its child
 * views once. onBindViewHolder then fills those views for each item, showing or hiding the time,
 * image, description and to-do link depending on which strings are blank. One click callback, set
 * through setOnItemClickListener, is shared by all rows and receives the link as an http or https
 * URL; it must be set before a row with a link is tapped.
 */
package com.valvoza.merchant.ui.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import ui.dp2px
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.merchant.ui.message.R
import com.valvoza.merchant.ui.message.model.MsgDetailItem

import me.drakeet.multitype.ItemViewBinder

import java.text.SimpleDateFormat
import java.util.Locale

class MessageDetailItemBinder : ItemViewBinder<MsgDetailItem.MsgItem, MessageDetailItemBinder.MessageHolder>() {

    /**
     * This is shared by every row; reading it before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListen: (String) -> Unit

    /**
     * 必选项 onBindViewHolder() 参数 item: T
     * 绑定 View 和数据
     */
    override fun onBindViewHolder(holder: MessageHolder, item: MsgDetailItem.MsgItem) {
        //显示接受时间
        if (item.time.isNotBlank()) {
            holder.receiveTime.visibility = View.VISIBLE
            // item.time is treated as seconds and scaled to milliseconds, so "120" becomes 120000
            // ms.
            val time = TimeUtils.millis2Date(item.time.toLong() * 1000)
            holder.receiveTime.text = TimeUtils.date2String(time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
        } else {
            // INVISIBLE rather than GONE keeps the space the time view takes in the layout.
            holder.receiveTime.visibility = View.INVISIBLE
        }
        //文本内容
        holder.title.text = item.title
        holder.desc.text = item.desc
        //待办
        when {
            // Visibility is set in both branches because holders are reused: a recycled row that
            // showed a link must hide it again for an item without one.
            item.linkUrl.isBlank() -> {
                holder.divider.visibility = View.GONE
                holder.todoLayout.visibility = View.GONE
            }
            else -> {
                holder.divider.visibility = View.VISIBLE
                holder.todoLayout.visibility = View.VISIBLE
            }
        }

        //消息配图
        when {
            item.imageUrl.isBlank() -> holder.descImg.visibility = View.GONE
            else -> {
                holder.descImg.visibility = View.VISIBLE
                // The 4dp corner radius is converted to pixels for the current screen density.
                holder.descImg.loadImage(item.imageUrl, placeholder = R.mipmap.appui_def_image_rect, radius = holder.itemView.context.dp2px(4F), centerCrop = true)
            }
        }

        if (item.desc.isBlank()) {
            holder.desc.visibility = View.GONE
        } else {
            holder.desc.visibility = View.VISIBLE
        }

        when {
            item.linkUrl.isNotBlank() -> {
                when {
                    // The text is only set when a link exists, since the to-do layout is hidden
                    // otherwise.
                    item.linkName.isBlank() -> holder.linkName.text = "查看详情" //默认要显示"查看详情"
                    else -> holder.linkName.text = item.linkName
                }
            }
        }

        // The handler is replaced on every bind so a recycled view opens the current item's link;
        // a row with a blank link ignores taps.
        holder.itemView.onClick {
            if (item.linkUrl.isNotBlank()) {
                // Links without a scheme are opened over https
                if (item.linkUrl.startsWith("https://") || item.linkUrl.startsWith("http://")) {
                    mListen.invoke(item.linkUrl)
                } else {
                    mListen.invoke("https://${item.linkUrl}")
                }
            }
        }

    }

    /**
     * 返回 ViewHolder : VH
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view: View = inflater.inflate(R.layout.message_detail_item_layout, parent, false)
        return MessageHolder(view)
    }


    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.mListen = listener
    }


    /**
     * Each child view is looked up once per holder, so binding does not repeat findViewById calls.
     */
    inner class MessageHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val receiveTime: TextView = itemView.findViewById(R.id.message_receive_time_tv)
        internal val title: TextView = itemView.findViewById(R.id.message_list_item_title)
        internal val descImg: ImageView = itemView.findViewById(R.id.message_list_desc_img)
        internal val desc: TextView = itemView.findViewById(R.id.message_list_item_desc)
        internal val divider: View = itemView.findViewById(R.id.message_list_item_divider)
        internal val todoLayout: LinearLayout = itemView.findViewById(R.id.message_list_todo_layout)
        internal val linkName: TextView = itemView.findViewById(R.id.message_list_link_name)
    }


}
