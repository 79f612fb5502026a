/*
 * Fills one course row of a list from a ClassItemInfo: the cover image, the title, the shop logo
 * and name, a start-end time range, a series or single type tag, and a lesson-state tag. The
 * binder is built with a click callback, and tapping the row passes the bound item to it. Rows are
 * recycled, so the type and state branches show or hide the views each one depends on instead of
 * relying on XML defaults.
 */
package com.valvoza.student.ui.bigclass.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.click
import app.ext2.gone
import app.ext2.holderColor
import app.ext2.holderDimenPx
import app.ext2.loadImage
import app.ext2.visible
import app.ext2.setWidth as width
import app.bigclass.room.formatEndTime
import app.bigclass.room.formatStartTime
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import kotlinx.android.synthetic.main.bigclass_item_layout_calendar.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * Each row tap calls this with that row's bound item.
 */
class CourseListCalendarBinder(
    val click: (data: ClassItemInfo) -> Unit
) : BaseBindingAdapter<ClassItemInfo>() {

    override val layoutId: Int = R.layout.bigclass_item_layout_calendar

    /**
     * The lint suppression covers the time range, which is built by joining two formatted strings
     * with a hyphen.
     */
    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: ClassItemInfo, position: Int) {
        // FIT_XY stretches the image to the cover's bounds and ignores its aspect ratio.
        containerView.cover.scaleType = ImageView.ScaleType.FIT_XY
        containerView.cover.loadImage(
            data.classImgUrl,
            R.mipmap.appui_def_image_rect
        )
        containerView.title.text = data.lessonTitle

        containerView.shopLogo.loadImage(
            data.shopLogo,
            R.mipmap.appui_def_avatar_round,
            isCircle = true
        )
        containerView.shopName.text = data.shopName

        containerView.startTime.text =
            "${formatStartTime(data)}-${formatEndTime(data)}"

        // A classType of 1 means a series, which gets a blue tag and shows its series title. Any
        // other value is treated as a single class and hides classTitle, so a recycled row never
        // keeps an old series title.
        if (data.classType == 1) {
            // 系列课
            containerView.classType.setText(R.string.bigclass_class_serial_type)
            containerView.classType.textColor = holderColor(R.color.bigclass_blue)
            containerView.classType.setBorderColor(holderColor(R.color.bigclass_blue))
            containerView.classTitle.visible()
            containerView.classTitle.text = data.classTitle
        } else {
            // 单独课
            containerView.classType.setText(R.string.bigclass_class_single_type)
            containerView.classType.textColor = holderColor(R.color.bigclass_yellow_tag)
            containerView.classType.setBorderColor(holderColor(R.color.bigclass_yellow_tag))
            containerView.classTitle.gone()
        }

        // States 0, 1 and 2 each set the tag's visibility, icon, width, background and text
        // together. A state outside these three leaves the tag as the row's previous binding set
        // it.
        when (data.lessonState) {
            0 -> {
                // 未开始
                containerView.lessonStateTag.visible()

                containerView.lessonStateTagIcon.gone()
                // isLessThan30m chooses the wait-started width, background and text in the next
                // three steps. All three must test the same condition, or one tag would mix the
                // two looks.
                containerView.lessonStateTag.width(
                    holderDimenPx(
                        if (data.isLessThan30m)
                            R.dimen.bigclass_lesson_state_tag_width_wait_started
                        else R.dimen.bigclass_lesson_state_tag_width_not_started
                    )
                )
                containerView.lessonStateTag.backgroundResource =
                    if (data.isLessThan30m) R.drawable.bigclass_lesson_state_tag_bg_wait_started
                    else R.drawable.bigclass_lesson_state_tag_bg_not_started

                containerView.lessonStateTagText.setText(
                    if (data.isLessThan30m) R.string.bigclass_lesson_state_wait_started
                    else R.string.bigclass_lesson_state_not_started
                )
            }
            1 -> {
                // 进行中
                containerView.lessonStateTag.visible()
                // Only the in-class state shows the icon, and the other visible-tag branches hide
                // it explicitly.
                containerView.lessonStateTagIcon.visible()
                containerView.lessonStateTag.width(
                    holderDimenPx(R.dimen.bigclass_lesson_state_tag_width_in_class)
                )
                containerView.lessonStateTag.backgroundResource = R.drawable.bigclass_lesson_state_tag_bg_in_class
                containerView.lessonStateTagText.setText(R.string.bigclass_lesson_state_in_class)
            }
            2 -> {
                // 已结束
                if (data.isLoopClosed) {
                    // 已关闭轮播
                    containerView.lessonStateTag.gone()

                } else {
                    // 未关闭轮播
                    containerView.lessonStateTag.visible()
                    containerView.lessonStateTagIcon.gone()
                    containerView.lessonStateTag.width(
                        holderDimenPx(R.dimen.bigclass_lesson_state_tag_width_finished)
                    )
                    containerView.lessonStateTag.backgroundResource = R.drawable.bigclass_lesson_state_tag_bg_finished
                    containerView.lessonStateTagText.setText(R.string.bigclass_lesson_state_finished)
                }
            }
        }
        // The listener is attached again on every bind, so the callback gets this row's current
        // data and not the data of a recycled row.
        itemView.click {
            click(data)
        }
    }
}
