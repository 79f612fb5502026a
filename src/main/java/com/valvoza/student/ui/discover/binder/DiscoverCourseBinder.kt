/*
 * Binds a discover-feed item as a course card showing cover, title, type label, update status and
 * price. Each bind maps the numeric courseType to a label, picks the status text by a fixed
 * precedence and attaches the click handler.
 */
package com.valvoza.student.ui.discover.binder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.setOnSafeClickListener
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.model.DiscoverItem
import me.drakeet.multitype.ItemViewBinder

/**
 * 课程卡片 Binder
 */
class DiscoverCourseBinder : ItemViewBinder<DiscoverItem.DiscoverShopItem, DiscoverCourseBinder.CourseViewHolder>() {

    /**
     * Receives the tapped item and its adapter position; while null, taps do nothing.
     */
    var itemClickListener: ((DiscoverItem.DiscoverShopItem, Int) -> Unit)? = null

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardView: CardView = itemView.findViewById(R.id.course_card)
        var coverImage: ImageView = itemView.findViewById(R.id.discover_waterfall_flow_course_imageview)
        var themeText: TextView = itemView.findViewById(R.id.discover_waterfall_flow_course_theme_textview)
        var typeText: TextView = itemView.findViewById(R.id.discover_waterfall_flow_course_theme_textview_type)

        /** 显示课程更新状态："已更新X期"、"暂未更新"或"已完结" */
        var numberText: TextView = itemView.findViewById(R.id.number_of_title)

        /** 价格文字，以 ¥ 开头 */
        var moneyHintText: TextView = itemView.findViewById(R.id.discover_money_how)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseViewHolder {
        val view = inflater.inflate(R.layout.discover_waterfall_flow_course, parent, false)
        return CourseViewHolder(view)
    }

    /**
     * Suppresses the lint warning about text built in code, as the status and price lines do.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CourseViewHolder, item: DiscoverItem.DiscoverShopItem) {
        holder.themeText.text = item.title
        holder.coverImage.loadImage(
            item.imageUrl.takeIf { it.isNotNullOrEmpty() } ?: item.fallbackImageUrl,
            placeholder = R.drawable.course_cover,
            crossFade = false
        )

        // A null courseType becomes -1, which falls into the else branch like any unlisted code
        // and leaves the label empty. Codes 11 and 15 produce the same label.
        val typeName = when (item.courseType ?: -1) {
            1 -> "图文"
            2 -> "音频"
            3 -> "视频"
            4 -> "直播"
            5 -> "会员"
            6 -> "专栏"
            7 -> "圈子"
            8 -> "大专栏"
            9 -> "活动"
            10 -> "问答"
            11 -> "作业"
            13 -> "表单"
            14 -> "测试互动"
            15 -> "作业"
            16 -> "打卡"
            20 -> "电子书"
            25 -> "训练营"
            27 -> "考试"
            29 -> "线下课"
            34 -> "练习"
            35 -> "班课"
            45 -> "AI互动课"
            50 -> "课程"
            51 -> "文档"
            82 -> "课堂互动"
            else -> ""
        }
        holder.typeText.text = typeName

        // 显示课程更新进度：完结 ＞ 更新期数 ＞ 暂未更新
        when {
            // status 1 takes precedence over updateCount. With updateCount 5, status 1 shows the
            // finished text and status 0 shows the count of 5 issues. A null or zero updateCount
            // shows the not-yet-updated text.
            item.status == 1 -> holder.numberText.text = "已完结"
            (item.updateCount ?: 0) > 0 -> holder.numberText.text = "已更新${item.updateCount}期"
            else -> holder.numberText.text = "暂未更新"
        }
        // Puts the yuan sign in front of whatever the price's format() returns.
        holder.moneyHintText.text = "¥${item.price?.format()}"

        // The position is read at tap time via getPosition.
        holder.itemView.setOnSafeClickListener {
            itemClickListener?.invoke(item, getPosition(holder))
        }
    }
}
