/*
 * Pop-up panel listing the given selected courses, each shown with its image, type label, title
 * and a remove button. onCreate bolds the title, styles the list, and sets a BaseQuickAdapter over
 * a copy of courseDataList. Row taps and remove-button taps are reported through the two optional
 * callbacks. A removed row is dropped only from the panel's own copy, so the list passed in stays
 * as it was.
 */
package com.valvoza.manager.ui.choosecourse.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.addDivider
import ui.dpToPx
import app.ext2.loadImage
import app.ext2.bold as setBold
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.manager.ui.choosecourse.CourseResources
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.choosecourse.model.CourseType
import com.valvoza.manager.ui.choosecourse.widget.MyPartShadowPopupView
import org.jetbrains.anko.topPadding

/**
 * 已选择课程列表对话框
 */
@SuppressLint("ViewConstructor")
class ChooseCourseDialog(
    context: Context,
    rightOnClickView: View,
    onShow: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    private val courseDataList: List<CourseItem>,
    private val onItemClick: ((data: CourseItem, position: Int) -> Unit)? = null,
    private val onRemoveClick: ((data: CourseItem, position: Int) -> Unit)? = null,
) : MyPartShadowPopupView(context, rightOnClickView, onShow, onDismiss) {

    override fun onCreate() {
        super.onCreate()
        val titleBar = findViewById<TitleBar>(CourseResources.id.title)
        titleBar.findViewById<TextView>(CourseResources.id.tvTitle).setBold()

        val recyclerView = findViewById<RecyclerView>(CourseResources.id.rv_checked_course)
        recyclerView.setLinearLayoutManager()
        // Rows are separated by a 12dp divider in the themed divider colour, and the list gets
        // 12dp of top padding.
        recyclerView.addDivider(ThemeColors.getColor(CourseResources.color.divider_color), recyclerView.dpToPx(12f))
        recyclerView.topPadding = recyclerView.dpToPx(12f)

        // 初始化RecyclerView
        val adapter = object : BaseQuickAdapter<CourseItem, BaseViewHolder>(CourseResources.layout.item_checked_course) {
            // Null items are skipped; the real binding is in bindItem.
            override fun convert(helper: BaseViewHolder, item: CourseItem?) {
                if (item == null) return
                bindItem(helper, item)
            }
        }
        // The adapter shows this view in place of rows whenever its data is empty, including after
        // the last row is removed.
        adapter.setEmptyView(View.inflate(recyclerView.context, CourseResources.layout.layout_checked_course_empty, null))
        // The as? cast turns a position that no longer maps to a CourseItem into a skipped tap.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val item = baseAdapter.getItem(position) as? CourseItem
            if (item != null) {
                onItemClick?.invoke(item, position)
            }
        }
        // Only btn_remove counts here, and it fires only because bindItem registers that view with
        // addOnClickListener. The callback receives the item and its position before the row is
        // removed, and every later row then shifts up by one position.
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            if (view.id == CourseResources.id.btn_remove) {
                val item = baseAdapter.getItem(position) as? CourseItem
                if (item != null) {
                    onRemoveClick?.invoke(item, position)
                    baseAdapter.remove(position)
                }
            }
        }
        // toMutableList makes a new list, so remove() on the adapter never alters courseDataList.
        adapter.setNewData(courseDataList.toMutableList())
        recyclerView.adapter = adapter
    }

    override fun getImplLayoutId(): Int = CourseResources.layout.dialog_choose_course

    private fun bindItem(holder: BaseViewHolder, item: CourseItem) {
        holder.getView<ImageView>(CourseResources.id.iv_course_img)
            .loadImage(item.courseImgUrl, CourseResources.mipmap.ic_course_placeholder, centerCrop = true)

        // courseType is compared with each CourseType's value. A value matching none of MEMBER,
        // COLUMN or TRAINING_CAMP shows the unknown-type label.
        holder.setText(
            CourseResources.id.tv_course_type,
            when (item.courseType) {
                CourseType.MEMBER.value -> "会员"
                CourseType.COLUMN.value -> "专栏"
                CourseType.TRAINING_CAMP.value -> "训练营"
                else -> "未知类型"
            }
        )

        holder.setText(CourseResources.id.tv_course_name, item.courseTitle)
        // Needed for the adapter's child-click listener to receive remove-button taps.
        holder.addOnClickListener(CourseResources.id.btn_remove)
    }
}
