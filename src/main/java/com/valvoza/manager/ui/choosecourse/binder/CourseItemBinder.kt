/*
 * Binds each CourseItem to a row showing its cover image, title and a checkbox, and sends a tap on
 * the row to one of two optional callbacks depending on whether the item is checked. A full bind
 * sets every view and the click listener. A partial bind driven by the checked/unchecked payloads
 * only flips the checkbox, leaving the image and listener as they were. The binder shown here
 * never assigns item.isChecked itself; the callbacks decide what a tap changes.
 */
package com.valvoza.manager.ui.choosecourse.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.ui.choosecourse.CourseResources
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import me.drakeet.multitype.ItemViewBinder

class CourseItemBinder(
    val context: Context,
    // 默认非多选模式
    var multiSelect: Boolean = false,
    val onUncheckedClick: ((data: CourseItem, position: Int) -> Unit)? = null,
    val onCheckedClick: ((data: CourseItem, position: Int) -> Unit)? = null,
) : ItemViewBinder<CourseItem, CourseItemBinder.CourseViewHolder>() {

    /**
     * Payload values recognised by the three-argument onBindViewHolder; any other payload object
     * is ignored there.
     */
    companion object {
        const val CHECKED_PAYLOAD = "checked"
        const val UNCHECKED_PAYLOAD = "unChecked"
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseViewHolder {
        return CourseViewHolder(inflater.inflate(CourseResources.layout.choose_course_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: CourseViewHolder, item: CourseItem) {
        holder.courseImage.loadImage(item.courseImgUrl, CourseResources.mipmap.ic_course_placeholder, centerCrop = true)
        holder.courseName.text = item.courseTitle
        holder.chooseState.isChecked = item.isChecked
        // The listener reads item.isChecked at tap time rather than bind time, so a flag changed
        // after binding still picks the matching callback. adapterPosition is
        // RecyclerView.NO_POSITION (-1) if the row is being removed when tapped.
        holder.itemLayout.onClick {
            if (item.isChecked) {
                onCheckedClick?.invoke(item, holder.adapterPosition)
            } else {
                onUncheckedClick?.invoke(item, holder.adapterPosition)
            }
        }
    }

    /**
     * An empty payload list means a full rebind. Otherwise payloads are applied in order, so
     * ["checked", "unChecked"] leaves the box unchecked. Unknown payloads change nothing and do
     * not fall back to a full bind.
     */
    override fun onBindViewHolder(holder: CourseViewHolder, item: CourseItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            payloads.forEach {
                if (it == CHECKED_PAYLOAD) {
                    holder.chooseState.isChecked = true
                } else if (it == UNCHECKED_PAYLOAD) {
                    holder.chooseState.isChecked = false
                }
            }
        }
    }

    // 创建 ViewHolder 类来持有视图引用
    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind. Because these are non-null
         * properties, a layout missing any of the four ids makes construction throw.
         */
        val itemLayout: View = itemView.findViewById<ShapeLinearLayout>(CourseResources.id.courseItem)
        val courseImage: ImageView = itemView.findViewById<QMUIRadiusImageView2>(CourseResources.id.iv_course_img)
        val courseName: TextView = itemView.findViewById(CourseResources.id.tv_course_name)
        val chooseState: CheckBox = itemView.findViewById(CourseResources.id.cb_choose_state)
    }
}
