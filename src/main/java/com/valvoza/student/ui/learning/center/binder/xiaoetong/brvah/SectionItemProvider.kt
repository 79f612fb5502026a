/*
 * Renders a section header row for the course list: a title picked from sectionType, an unread
 * count capped at 99+, and a divider and arrow that follow the expanded state. A tap passes the
 * item and its current adapter position to itemClickListener.
 */
package com.valvoza.student.ui.learning.center.binder.xiaoetong.brvah

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.student.ui.learning.center.R
import org.jetbrains.anko.imageResource

class SectionItemProvider(
    isMixPage: () -> Boolean,
    shopVisible: Boolean,

    ) : ItemProvider<Course>(isMixPage, shopVisible) {
    /**
     * These are negative section codes; any other value gives an empty title.
     */
    companion object {
        const val SUBSCRIBED = -3 // 已订阅
        const val ENCRYPTED = -4  // 加密/专属
        const val FREE = -5       // 免费
        const val RECENT_7_DAYS = -1 // 最近7天
        const val EARLIER = -2 // 更早时间
    }

    var itemClickListener: ((Course, Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.item_learning_section
    }

    override fun getItemViewType(): Int {
        return -92
    }

    override fun convert(helper: BaseViewHolder, item: Course) {
        helper.setText(R.id.tv_section_title, when (item.sectionType) {
            SUBSCRIBED -> "已订阅"
            ENCRYPTED -> "加密/专属"
            FREE -> "免费"
            RECENT_7_DAYS -> "最近 7 天"
            EARLIER -> "更早时间"
            else -> ""
        })

        // Counts over 99 show as "· 99+", so 150 gives "· 99+" and 7 gives "· 7".
        helper.setText(R.id.tv_section_count, "· ${if (item.unreadCount > 99) "99+" else item.unreadCount}")

        // The divider shows only while the section is collapsed.
        helper.getView<View>(R.id.line).setVisible(!item.isExpanded())

        val imgState = helper.getView<ImageView>(R.id.arrow)
        imgState.imageResource = if (item.isExpanded()) R.mipmap.ic_arrow_expanded else R.mipmap.ic_arrow_collapsed

        helper.itemView.onClick {
            // adapterPosition is read when the tap happens, so the position stays current after
            // rows shift.
            itemClickListener?.invoke(item, helper.adapterPosition)
        }
    }
}
