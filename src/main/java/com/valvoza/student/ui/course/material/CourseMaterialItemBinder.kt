/*
 * Binds a CourseMaterialItem row: an icon picked from its fileType, its title, and three gestures.
 * A tap on the row calls itemClickListener. A long press on the row and a tap on the options icon
 * both call itemLongClickListener.
 */
package com.valvoza.student.ui.course.material

import android.widget.ImageView
import android.widget.TextView
import app.ext2.onClick
import app.ext2.onLongClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.coursedetailpage.R
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import org.jetbrains.anko.imageResource

class CourseMaterialItemBinder(
    var itemLongClickListener: ((CourseMaterialItem) -> Unit)? = null,
    var itemClickListener: ((CourseMaterialItem) -> Unit)? = itemLongClickListener
) : MultiTypeBinder<CourseMaterialItem>(R.layout.course_material_item) {

    /**
     * 根据资源类型获取对应的图标
     */
    private fun getIconRes(type: Int): Int {
        // Several types can share an icon, and unknown ones fall back to a default. For example,
        // fileType 11 shows ic_material_type_4 just like 4, while 5 or 12 shows
        // ic_material_default.
        return when (type) {
            1 -> R.drawable.ic_material_type_1
            2 -> R.drawable.ic_material_type_2
            3 -> R.drawable.ic_material_type_3
            4, 11 -> R.drawable.ic_material_type_4
            6 -> R.drawable.ic_material_type_6
            7 -> R.drawable.ic_material_type_7
            8 -> R.drawable.ic_material_type_8
            9 -> R.drawable.ic_material_type_9
            10 -> R.drawable.ic_material_type_10
            else -> R.drawable.ic_material_default
        }
    }

    override fun bindData(holder: AdapterHolder, data: CourseMaterialItem, position: Int) {
        holder.containerView.apply {
            findViewById<ImageView>(R.id.material_icon)
                .imageResource = getIconRes(data.fileType)
            findViewById<TextView>(R.id.material_title)
                .text = data.title
            // The options icon reuses the long-press action, so it offers the same menu path as
            // holding the row.
            findViewById<ImageView>(R.id.material_options).onClick {
                itemLongClickListener?.invoke(data)
            }
        }

        holder.itemView.onClick {
            itemClickListener?.invoke(data)
        }
        holder.itemView.onLongClick {
            // Returns true, consuming the long press, only when a listener is set. With no
            // listener it returns false, so the press is not marked as handled.
            itemLongClickListener?.let {
                it.invoke(data)
                true
            } ?: false
        }
    }
}
