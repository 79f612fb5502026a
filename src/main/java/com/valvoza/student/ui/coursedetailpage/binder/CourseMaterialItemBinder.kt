/*
 * Binds one course material row: it sets an icon chosen from the numeric file type, the title and
 * a formatted file size. The download icon and the title area each have their own optional
 * callback. Both callbacks are read when the tap happens, so rows bound before a listener is set
 * still use it.
 */
package com.valvoza.student.ui.coursedetailpage.binder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.setClickListener
import com.valvoza.base.tools.unit.format
import com.valvoza.base.tools.unit.normalize
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem

class CourseMaterialItemBinder : MultiTypeBinder<CourseMaterialItem>() {

    /**
     * Called with the row's item when the download icon is tapped; when it is null, the tap does
     * nothing.
     */
    var downloadListener: ((CourseMaterialItem) -> Unit)? = null
    var titleListener: ((CourseMaterialItem) -> Unit)? = null

    override fun getLayoutId(): Int {
        return CourseDetailRes.layout.item_course_material
    }

    override fun bindData(holder: AdapterHolder, data: CourseMaterialItem, position: Int) {
        holder.containerView.findViewById<ImageView>(CourseDetailRes.id.interactionIcon).let {
            it.setImageResource(getIconResource(data.fileType))
        }
        holder.containerView.findViewById<TextView>(CourseDetailRes.id.interactionTitle).text = data.title
        holder.containerView.findViewById<TextView>(CourseDetailRes.id.interactionDesc).text =
            data.fileSize.toDouble().normalize().format(2)
        holder.containerView.findViewById<ImageView>(CourseDetailRes.id.iv_download).let {
            setClickListener(it) {
                downloadListener?.invoke(data)
            }
        }
        holder.containerView.findViewById<LinearLayout>(CourseDetailRes.id.resource_title).let {
            setClickListener(it) { titleListener?.invoke(data) }
        }
    }

    /**
     * Maps the file type code to an icon. Codes 4 and 11 share one drawable, and any unlisted
     * code, for example 5, 0 or a negative value, gets the default icon.
     */
    private fun getIconResource(type: Int): Int = when (type) {
        1 -> CourseDetailRes.drawable.ic_material_type_1
        2 -> CourseDetailRes.drawable.ic_material_type_2
        3 -> CourseDetailRes.drawable.ic_material_type_3
        4, 11 -> CourseDetailRes.drawable.ic_material_type_4
        6 -> CourseDetailRes.drawable.ic_material_type_6
        7 -> CourseDetailRes.drawable.ic_material_type_7
        8 -> CourseDetailRes.drawable.ic_material_type_8
        9 -> CourseDetailRes.drawable.ic_material_type_9
        10 -> CourseDetailRes.drawable.ic_material_type_10
        else -> CourseDetailRes.drawable.ic_material_type_default
    }

}
