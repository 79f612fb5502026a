/*
 * Fills one calendar row from a CourseCalendarItemInfo: cover image, title, start–stop time, a
 * type label, and a status line made of an icon plus text. resourceType 4 sends the item down the
 * live branch, keyed by aliveState; every other resourceType goes down the class branch, keyed by
 * type and state. Whether the item counts as in progress decides three things together: lnv_status
 * visibility, the status text colour, and which icon tv_status is anchored to. A tap on the row
 * passes the bound item to the constructor callback.
 */
package com.valvoza.student.ui.learning.center.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.setOnClick
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.student.ui.learning.center.R
import kotlinx.android.synthetic.main.learning_center_item_layout_calendar.view.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

/**
 * The click lambda is called with the item bound to the tapped row.
 */
class CourseListCalendarBinder(
        val click: (CourseCalendarItemInfo) -> Unit
) : BaseBindingAdapter<CourseCalendarItemInfo>() {

    /**
     * Layout resource used for each row of this binder.
     */
    override val layoutId: Int = R.layout.learning_center_item_layout_calendar

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: CourseCalendarItemInfo, position: Int) {
        containerView.iv_cover.scaleType = ImageView.ScaleType.FIT_XY
        containerView.iv_cover.loadImage(data.imageUrl, placeholder = R.mipmap.appui_def_image_rect, centerCrop = false)
        containerView.tv_title.text = data.title
        // Hours are joined as-is with a dash, so startHour 9 and stopHour 10 render as "9-10".
        containerView.tv_time.text = "${data.startHour}-${data.stopHour}"
        // This checks both fields whatever the resource type, so either aliveState 1 or state 1
        // marks the row in progress. That shows lnv_status and colours the status blue instead of
        // grey.
        val isLiving = data.aliveState == 1 || data.state == 1
        containerView.lnv_status.setVisible(isLiving)
        containerView.tv_status.textColorResource = if (isLiving) {
            R.color.blue
        } else {
            R.color.appc_gray_99
        }
        // Live items hide the class-type tag and the class title and show the live type label
        // instead.
        val isLive = data.resourceType == 4
        containerView.stv_class_type.setVisible(!isLive)
        containerView.tv_class_title.setVisible(!isLive)
        containerView.tv_type.textResource = if (isLive) {
            R.string.learning_center_live_type
        } else {
            R.string.learning_center_class_type
        }
        // anchor the status text to whichever status icon is in use
        containerView.tv_status.layoutParams = (containerView.tv_status.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftToRight = if (isLiving) R.id.lnv_status else R.id.iv_status
        }
        if (isLive) {
            // Only aliveState 0 to 3 set the status text and iv_status here; other values leave
            // both unchanged.
            when (data.aliveState) {
                0 -> {
                    containerView.tv_status.textResource = R.string.learning_center_lesson_state_wait_started
                    containerView.iv_status.hide()
                }
                1 -> {
                    // The leading space separates the text from the containerView.lnv_status icon, which is
                    // shown whenever an item is in progress.
                    containerView.tv_status.text = " ${holderString(R.string.learning_center_lesson_state_living)}"
                    containerView.iv_status.hide()
                }
                2, 3 -> {
                    // With replay available, the replay icon is shown and the text gets a leading
                    // space to separate it from the icon. Otherwise the icon is hidden and the
                    // unspaced class-finished text is used.
                    containerView.tv_status.text = if (data.isLookBack() == 1) {
                        containerView.iv_status.show()
                        containerView.iv_status.imageResource = R.mipmap.learning_center_ic_look_back
                        " ${holderString(R.string.learning_center_lesson_state_finished)}"
                    } else {
                        containerView.iv_status.hide()
                        holderString(R.string.learning_center_class_state_finished)
                    }
                }
            }
        } else {
            // type 1 is styled as a serial class, with a blue tag and the class title visible. Any
            // other type gets the yellow single-class tag and hides the title.
            if (data.type == 1) {
                containerView.stv_class_type.textResource = R.string.learning_center_class_serial_type
                containerView.stv_class_type.textColor = holderColor(R.color.learning_center_blue)
                containerView.stv_class_type.setStrokeColor(holderColor(R.color.learning_center_blue))
                containerView.tv_class_title.show()
                containerView.tv_class_title.text = data.classTitle
            } else {
                containerView.stv_class_type.textResource = R.string.learning_center_class_single_type
                containerView.stv_class_type.textColor = holderColor(R.color.learning_center_yellow_tag)
                containerView.stv_class_type.setStrokeColor(holderColor(R.color.learning_center_yellow_tag))
                containerView.tv_class_title.hide()
            }
            when (data.state) {
                0 -> {
                    containerView.iv_status.hide()
                    // Both texts mean not started; lessThan30m picks the variant for a start
                    // within the next half hour.
                    containerView.tv_status.textResource = if (data.lessThan30m) {
                        R.string.learning_center_lesson_state_not_started
                    } else {
                        R.string.learning_center_lesson_state_wait_started1
                    }
                }
                1 -> {
                    containerView.iv_status.hide()
                    containerView.tv_status.text = " ${holderString(R.string.learning_center_lesson_state_in_class)}"
                }
                2 -> {
                    // A closed loop hides the icon and uses the unspaced finished text. Otherwise
                    // the play icon is shown with space-prefixed finished text.
                    containerView.iv_status.setVisible(!data.isLoopClosed())
                    if (data.isLoopClosed()) {
                        containerView.tv_status.textResource = R.string.learning_center_class_state_finished
                    } else {
                        containerView.iv_status.imageResource = R.mipmap.learning_center_ic_play
                        containerView.tv_status.text = " ${holderString(R.string.learning_center_lesson_state_finished)}"
                    }
                }
            }
        }

        // The handler captures the data from this bind, so the callback receives the item
        // currently shown in the row.
        itemView.setOnClick {
            click(data)
        }
    }
}
