/*
 * Binds a LockCourseItem as a row with cover, type label, title and checkbox, and reports each row
 * tap to checkedChangeListener. The checkbox shows only when the adapter holds more than one item.
 * It is disabled, so only a row tap changes it. Nothing here writes data.checked, so the listener
 * gets the new state and must update the item itself.
 */
package com.valvoza.student.ui.learning.center.binder

import android.widget.CheckBox
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setClickListener
import app.ext2.visibleOrGone
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.learning.center.R

class LockCourseItemBinder(
    private val checkedChangeListener: (Boolean, LockCourseItem, Int) -> Unit
) : MultiTypeBinder<LockCourseItem>() {

    private val layoutId = R.layout.item_company_course_lock

    override fun getLayoutId(): Int = layoutId

    override fun bindData(holder: AdapterHolder, data: LockCourseItem, position: Int) {
        // Counts every item in the adapter, of any type, each time a row binds.
        val lockCount = adapter.items.count()
        val shouldShowCheckBox = lockCount > 1
        // 封面图
        holder.containerView.findViewById<QMUIRadiusImageView2>(R.id.image_icon).loadImage(
            data.courseItem.img_url,
            placeholder = R.drawable.upgrade_company_card_icon_course_normal,
            isCircle = false
        )
        // Codes 5, 6, 25 and 8 pick their own labels, and any other code falls back to the course
        // label.
        val text = when (data.courseItem.resource_type) {
            5 -> "会员"
            6 -> "专栏"
            25 -> "训练营"
            8 -> "大专栏"
            else -> "课程"
        }
        // 类型
        holder.containerView.findViewById<TextView>(R.id.type_tv).text = text
        // 名称
        holder.containerView.findViewById<TextView>(R.id.course_name_tv).text = data.courseItem.title

        holder.containerView.findViewById<CheckBox>(R.id.check_box).visibleOrGone(shouldShowCheckBox)
        holder.containerView.findViewById<CheckBox>(R.id.check_box).isEnabled = false
        holder.containerView.findViewById<CheckBox>(R.id.check_box).isChecked = data.checked

        holder.itemView.setClickListener {
            // With a single item the box is hidden and never flipped, so the listener receives the
            // checked state set at bind time.
            if (shouldShowCheckBox) {
                holder.containerView.findViewById<CheckBox>(R.id.check_box).isChecked =
                    !holder.containerView.findViewById<CheckBox>(R.id.check_box).isChecked
            }
            checkedChangeListener.invoke(
                holder.containerView.findViewById<CheckBox>(R.id.check_box).isChecked,
                data,
                position
            )
        }

    }
}
