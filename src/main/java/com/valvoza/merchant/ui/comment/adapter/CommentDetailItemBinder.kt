/*
 * Binds comment rows for a MultiType-backed RecyclerView list. CommentHolder looks up each row
 * view once, and the full onBindViewHolder fills every view from a CommentPage.CommentItem. The
 * payload overload refreshes only the featured badge, the content colour and the merchant reply
 * block. The keyword and keywordType fields are read during binding to highlight the user name.
 * setOnItemClickListener must be called before any pop icon is tapped, because the click handler
 * invokes the lateinit listener.
 */
package com.valvoza.merchant.ui.comment.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.highlightKeyword
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.onClick
import com.blankj.utilcode.util.TimeUtils
import me.drakeet.multitype.ItemViewBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.comment.R
import app.comment.model.CommentPage
import java.text.SimpleDateFormat
import java.util.Locale
import org.jetbrains.anko.append
import org.jetbrains.anko.textColor

/**
 * 描述  评论列表项展示
 *
 */
class CommentDetailItemBinder : ItemViewBinder<CommentPage.CommentItem, CommentDetailItemBinder.CommentHolder>() {
    /**
     * Read only while a row is being bound, so a change shows up only on rows bound afterwards.
     */
    var keyword: String? = null
    var keywordType: Int? = null
    /**
     * Reading this before setOnItemClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListen: ((View, CommentPage.CommentItem, Int) -> Unit)

    override fun onBindViewHolder(holder: CommentHolder, item: CommentPage.CommentItem) {
        holder.userIcon.loadImage(item.content, R.mipmap.cmt_user_icon_holder,
                circleCrop = true
        )
        holder.userName.text = item.avatarUrl
        // The timestamp is treated as seconds and converted to milliseconds, so 1700000000 becomes
        // 1700000000000.
        val date = TimeUtils.millis2Date(item.timestamp * 1000)
        // A new formatter is built on every bind and uses the device's default locale.
        holder.createTime.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))

        // A level of 1 shows the badge. Any other level uses GONE, so the badge takes up no space.
        if (item.level == 1) {
            holder.featuredIcon.visibility = View.VISIBLE
        } else {
            holder.featuredIcon.visibility = View.GONE
        }

        // A type of 1 draws the content text in light grey; any other type draws it in dark grey.
        if (item.type == 1) {
            holder.content.textColor = Color.parseColor("#C8C8C8")
        } else {
            holder.content.textColor = Color.parseColor("#333333")
        }
        holder.content.text = item.text
        holder.userType.text = item.reply
        holder.resourceTitle.text = item.coverUrl
        // status is converted to a string before it goes into the format resource, so the resource
        // should take a string placeholder.
        holder.praiseNum.text = String.format(holder.itemView.resources.getString(R.string.cmt_praise_num_format), item.status.toString())
        // 商家回复
        if (item.tag.isBlank() || item.remark.isBlank()) {
            // The reply block is hidden unless both tag and remark contain non-whitespace text.
            holder.replyLayout.visibility = View.GONE
        } else {
            holder.replyLayout.visibility = View.VISIBLE

            val replyName = if (item.remark.isBlank()) null else holder.holderString(R.string.cmt_reply_name_format).format(item.remark)
            // The remark goes into the name format resource and is shown bold and blue, followed
            // by the tag as plain text.
            holder.replyContent.text = SpannableStringBuilder().apply {
                replyName?.let {
                    append(it, StyleSpan(Typeface.BOLD), ForegroundColorSpan(holder.holderColor(R.color.cmt_blue)))
                }
                append(item.tag)
            }
        }
        // The handler is replaced on every bind. getPosition is called only when the icon is
        // tapped, so the index reflects the row's position at that moment.
        holder.popIcon.onClick {
            mListen.invoke(holder.popIcon, item, getPosition(holder))
        }

        // Copying the mutable property into a local lets the null check smart-cast it.
        val keyword = keyword
        if (!keyword.isNullOrBlank()) {
            if (keywordType == 3) {
                holder.userName.highlightKeyword(keyword, holder.holderColor(R.color.cmt_blue))
            }
        }
    }

    /**
     * An empty payload list falls back to a full bind. Otherwise only the first payload is used,
     * and it must be a CommentItem or the cast throws. The name, time, counts and icons keep their
     * old values.
     */
    override fun onBindViewHolder(holder: CommentHolder, item: CommentPage.CommentItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            val comment = payloads[0] as CommentPage.CommentItem

            if (comment.level == 1) {
                holder.featuredIcon.visibility = View.VISIBLE
            } else {
                holder.featuredIcon.visibility = View.GONE
            }

            if (comment.type == 1) {
                holder.content.textColor = Color.parseColor("#C8C8C8")
            } else {
                holder.content.textColor = Color.parseColor("#333333")
            }

            // 商家回复
            if (comment.tag.isBlank() || comment.remark.isBlank()) {
                holder.replyLayout.visibility = View.GONE
            } else {
                holder.replyLayout.visibility = View.VISIBLE

                val replyName = if (comment.remark.isBlank()) null else holder.holderString(R.string.cmt_reply_name_format).format(comment.remark)
                holder.replyContent.text = SpannableStringBuilder().apply {
                    replyName?.let {
                        append(it, StyleSpan(Typeface.BOLD), ForegroundColorSpan(holder.holderColor(R.color.cmt_blue)))
                    }
                    append(comment.tag)
                }
            }
        }
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.comment_list_item_layout, parent, false)
        return CommentHolder(view)
    }

    /**
     * All views are looked up once when the holder is created, so later binds do no findViewById
     * calls.
     */
    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userIcon: ImageView = itemView.findViewById(R.id.comment_user_main_icon)
        val userName: TextView = itemView.findViewById(R.id.comment_user_name_tv)
        val createTime: TextView = itemView.findViewById(R.id.comment_create_time_tv)
        val featuredIcon: ImageView = itemView.findViewById(R.id.comment_featured_iv)
        val content: TextView = itemView.findViewById(R.id.comment_content_tv)
        val userType: ShapeTextView = itemView.findViewById(R.id.comment_user_type_tv)
        val resourceTitle: TextView = itemView.findViewById(R.id.comment_resource_title_tv)
        val praiseNum: TextView = itemView.findViewById(R.id.comment_praise_num_tv)
        val replyLayout: LinearLayout = itemView.findViewById(R.id.comment_reply_layout)
        val replyContent: TextView = itemView.findViewById(R.id.comment_reply_content_tv)

        val popIcon: ImageView = itemView.findViewById(R.id.comment_pop_iv)
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setOnItemClickListener(listener: ((View, CommentPage.CommentItem, Int) -> Unit)) {
        this.mListen = listener
    }
}
