/*
 * Binds one CourseCommentItem into a list row: avatar, nickname, content, like count with a liked
 * or unliked icon, featured badge, quoted featured text, time, reply text and a divider. Click,
 * long-click and like taps are forwarded to nullable callbacks along with the row index and item;
 * the binder itself performs no action. Like counts of 10,000 or more are divided by 10,000 and
 * suffixed with w.
 */
package com.valvoza.student.ui.course.comment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valvoza.base.tools.ext.colorOf
import app.ext2.loadImage
import app.ext2.setSpanText
import app.ext2.setOnClick
import app.ext2.setOnLongClick
import app.ext2.setTextWithSpan
import app.ext2.setVisible
import com.valvoza.common.utils.text.isNotEmptyText
import com.valvoza.base.tools.string.StringUtils
import app.ext2.setDrawableRes
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.coursedetailpage.R
import com.valvoza.student.ui.coursedetailpage.model.CourseCommentItem
import java.math.BigDecimal

class CourseCommentItemBinder : MultiTypeBinder<CourseCommentItem>() {

    private val layoutRes = R.layout.course_comment_layout_adapter

    /**
     * The caller assigns these callbacks. A callback left null makes its gesture do nothing.
     */
    var onLikeClick: ((index: Int, item: CourseCommentItem) -> Unit)? = null
    var onItemClick: ((index: Int, item: CourseCommentItem) -> Unit)? = null
    var onItemLongClick: ((index: Int, item: CourseCommentItem) -> Unit)? = null

    @SuppressLint("NewApi")
    private fun formatWan(count: Int, scale: Int): String {
        // Shifts the decimal point four places, truncates to the given number of decimals, then
        // drops trailing zeros. For example, 123456 with scale 2 becomes 12.3456, then 12.34,
        // giving "12.34w". 20000 becomes 2.00 and then "2w".
        return BigDecimal(count).movePointLeft(4)
            .setScale(scale, BigDecimal.ROUND_DOWN)
            .stripTrailingZeros()
            .toPlainString() + "w"
    }

    // 将点赞数量转换为指定文本
    private fun formatCount(count: Int): String {
        // Counts of 1,000,000 or more keep one decimal, so 1,234,567 becomes "123.4w". Counts from
        // 10,000 to 999,999 keep two decimals. Other nonzero values, including negative ones, are
        // shown as plain digits. Zero yields empty text, so only the icon shows.
        return when {
            count >= 1000000 -> formatWan(count, 1)
            count >= 10000 -> formatWan(count, 2)
            count != 0 -> "$count"
            else -> ""
        }
    }

    override fun AdapterHolder.onBindData(data: CourseCommentItem, index: Int) {

        // 头像
        containerView.findViewById<ImageView>(R.id.comment_avatar).apply {
            loadImage(
                data.avatarUrl,
                R.mipmap.mdc_ic_article_profiles,
                R.mipmap.mdc_ic_article_profiles,
                true,
                true
            )
        }

        // 昵称
        val nickname = if (data.nickname.isNullOrEmpty()) "游客" else data.nickname
        // A null or empty nickname is replaced by the fallback name above.
        containerView.findViewById<TextView>(R.id.tv_custom_comment_nickname).apply {
            text = nickname
        }

        // 评论内容
        containerView.findViewById<TextView>(R.id.tv_custom_comment_content).apply {
            text = data.content
        }

        // 点赞数量
        containerView.findViewById<TextView>(R.id.tv_custom_comment_like_count).apply {
            val icon = if (data.liked) {
                R.mipmap.custom_comment_ic_like
            } else {
                R.mipmap.custom_comment_ic_unlike
            }

            text = formatCount(data.likeCount)
            setDrawableRes(icon)
            // The lambda captures the index and item given at bind time.
            setOnClick { onLikeClick?.invoke(index, data) }
        }

        // 精选评论标记
        containerView.findViewById<TextView>(R.id.feature_comment).apply {
            setVisible(data.featured)
        }

        // 精选内容，前缀为最多 20 字的名称
        containerView.findViewById<TextView>(R.id.tv_custom_comment_feature_content).apply {

            // The same non-empty test controls both visibility and building the text, so a hidden
            // view is left untouched.
            setVisible(isNotEmptyText(data.featureContent))

            if (isNotEmptyText(data.featureContent)) {
                // Cleared first so the prefix and the appends below start from empty text.
                text = ""

                // The prefix is the normalized author name cut to 20 characters, with "..." added
                // if the name was longer, then a colon. A 25-character name gives its first 20
                // characters plus "...:". A null name uses the fallback name.
                val authorName = StringUtils.normalize(data.featureAuthorName)
                val prefix = StringBuilder().let {
                    it.append(authorName?.take(20) ?: "游客")
                    if ((authorName?.length ?: 0) > 20) it.append("...")
                    it.append(":")
                }.toString()

                // The spanned prefix goes on the first line and the featured content follows on a
                // new line.
                setTextWithSpan(prefix)
                append("\n")
                append("${data.featureContent}")
            }
        }

        // 时间
        containerView.findViewById<TextView>(R.id.tv_custom_comment_time).apply {
            text = data.time
        }

        // 回复内容
        containerView.findViewById<TextView>(R.id.tv_custom_comment_reply_content).apply {

            setVisible(isNotEmptyText(data.replyContent))

            if (isNotEmptyText(data.replyContent)) {

                text = ""
                // The reply target's name and the reply label are drawn in the link colour, and
                // the reply body follows as plain appended text.
                setSpanText(
                    "${data.replyTargetName}回复：",
                    colorOf(R.color.mdc_text_color_link)
                )

                append("${data.replyContent}")
            }
        }

        // 条目底部分割线，最后一条不显示
        containerView.findViewById<View>(R.id.comment_divider).apply {
            // The divider is hidden only on the last row, based on the adapter's item count at
            // bind time. With 10 items, index 9 has no divider.
            val isVisible = index != adapter.itemCount - 1
            setVisible(isVisible)
        }

        // 长按及点击监听
        itemView.apply {
            // The lambda returns true to report the long press as handled.
            setOnLongClick {
                onItemLongClick?.invoke(index, data)
                true
            }

            setOnClick {
                onItemClick?.invoke(index, data)
            }
        }
    }

    override fun getLayoutId() = layoutRes

}
