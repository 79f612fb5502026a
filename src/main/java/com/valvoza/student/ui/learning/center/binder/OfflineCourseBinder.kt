/*
 * Fills one list row for an offline course: a rounded cover image, title, teacher, lesson summary,
 * a course-mode label and a booking button styled by status. BaseBindingAdapter takes the row
 * layout from layoutId and calls onBindData for each item. Taps on the row and on the button both
 * pass the bound course to itemClick. A button tap also sends an analytics event first when the
 * status is 1.
 */
package com.valvoza.student.ui.learning.center.binder

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.analytics.trackClickButton
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse
import ui.getDrawable
import ui.dpToPx
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.student.ui.learning.center.R
import org.jetbrains.anko.textColor

class OfflineCourseBinder: BaseBindingAdapter<CourseOffLinesResponse.Data.Course>() {
    override val layoutId: Int = R.layout.learning_center_item_layout_offline_course

    /**
     * The host screen sets this callback; while it is null, taps do nothing.
     */
    var itemClick:((CourseOffLinesResponse.Data.Course)->Unit)? = null

    /**
     * The course-mode label shows one string for type 1 and another for type 2; any other value
     * leaves it blank.
     */
    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: CourseOffLinesResponse.Data.Course, position: Int) {
        //封面
        containerView.findViewById<ImageView>(R.id.iv_image).loadImage(data.coverUrl, R.mipmap.appui_def_image_rect, radius = dpToPx(4.0f), isCircle = false)
        //课程名称
        containerView.findViewById<TextView>(R.id.tv_title).text = data.title
        //老师名
        containerView.findViewById<TextView>(R.id.tv_teacher_name).text = data.teacherName
        //几节课
        containerView.findViewById<TextView>(R.id.tv_lessons).text = "${data.lessonInfo?.detail?.name}${data.lessonInfo?.detail?.label}（${data.lessonCount}）"
        //课程类型
        containerView.findViewById<TextView>(R.id.tv_type).text = if(data.courseType == 1) holderString(R.string.learning_center_course_off_mode1) else if(data.courseType == 2) holderString(R.string.learning_center_course_off_mode2) else ""
        //预约状态
        when (data.status) {
            // Status 1 uses the selected background at full opacity, and it is the only status
            // whose button tap is tracked.
            1 -> {
                containerView.findViewById<Button>(R.id.btn_record).background = getDrawable(R.drawable.learning_center_btn_selected)
                containerView.findViewById<Button>(R.id.btn_record).text = holderString(R.string.learning_center_course_record)
                containerView.findViewById<Button>(R.id.btn_record).textColor = holderColor(R.color.white)
                containerView.findViewById<Button>(R.id.btn_record).alpha = 1f
            }
            // Status 2 uses the same background at 0.3 alpha to look dimmed, but nothing disables
            // the button, so taps still reach itemClick.
            2 -> {
                containerView.findViewById<Button>(R.id.btn_record).background = getDrawable(R.drawable.learning_center_btn_selected)
                containerView.findViewById<Button>(R.id.btn_record).text = holderString(R.string.learning_center_interaction_card_un_start)
                containerView.findViewById<Button>(R.id.btn_record).textColor = holderColor(R.color.white)
                containerView.findViewById<Button>(R.id.btn_record).alpha = 0.3f
            }
            // Status 3 switches to the normal background and text colour. The when has no else, so
            // any other status leaves the button as it was last styled, possibly by another item
            // in a recycled row.
            3 -> {
                containerView.findViewById<Button>(R.id.btn_record).background = getDrawable(R.drawable.learning_center_btn_normal)
                containerView.findViewById<Button>(R.id.btn_record).text = holderString(R.string.learning_center_interaction_card_finished)
                containerView.findViewById<Button>(R.id.btn_record).textColor = holderColor(R.color.learning_center_nor_text_color)
                containerView.findViewById<Button>(R.id.btn_record).alpha = 1f
            }
        }

        // Each bind sets a new listener in place of the old one, so the lambda always captures the
        // course currently shown in this row.
        itemView.onClick { _: View ->
            itemClick?.invoke(data)
        }
        //预约
        containerView.findViewById<Button>(R.id.btn_record).onClick { _: View ->
            if(data.status == 1) {
                // This event is sent only for status 1, and always before the course is passed to
                // the callback.
                trackClickButton(
                    "page_button" to "预约",
                    "page_id" to "C#app#raldanix#offline_lesson",
                    "page_name" to "线下课页",
                    "page_path" to "C端#APP#学习中心#线下课页"
                )
            }
            // The callback runs for every status, so the host must check data.status itself to
            // decide what a button tap means.
            itemClick?.invoke(data)
        }
    }
}
