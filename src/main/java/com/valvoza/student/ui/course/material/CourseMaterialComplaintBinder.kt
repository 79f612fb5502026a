/*
 * Binds a String item to the course_material_complaint layout, whose complaint text view runs
 * onComplaintClick when tapped. The callback is read at tap time, and a null callback makes the
 * tap do nothing.
 */
package com.valvoza.student.ui.course.material

import android.widget.TextView
import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.coursedetailpage.R

class CourseMaterialComplaintBinder(
    var onComplaintClick: (() -> Unit)? = null
) : MultiTypeBinder<String>() {

    override fun getLayoutId(): Int = R.layout.course_material_complaint

    override fun bindData(holder: AdapterHolder, data: String, position: Int) {
        holder.containerView.findViewById<TextView>(R.id.complaint)
            .onClick { onComplaintClick?.invoke() }
    }
}
