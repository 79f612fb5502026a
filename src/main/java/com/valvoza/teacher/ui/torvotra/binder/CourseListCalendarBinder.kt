/*
 * Binds one ClassItemInfo to a calendar list row, filling the cover, title, shop logo and name, a
 * time line, a class-type tag and a lesson-state tag. Taps on the row are sent to the click
 * callback given at construction. BaseBindingAdapter inflates the layout named by layoutId and
 * calls onBindData for each position. Both class-type branches set the same tag properties, so a
 * reused row takes on the new item's styling.
 */
package com.valvoza.teacher.ui.torvotra.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.gone
import app.ext2.holderColor
import app.ext2.holderDimenPx
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setLayoutWidth
import app.ext2.visible
import com.valvoza.live.api.bigclass.ext.formatEndTime
import com.valvoza.live.api.bigclass.ext.formatStartTime
import com.valvoza.live.api.bigclass.ext.getPlatformUserLabel
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import kotlinx.android.synthetic.main.torvotra_item_layout_calendar.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

/**
 * click receives the bound item itself, not its position.
 */
class CourseListCalendarBinder(val click: (ClassItemInfo) -> Unit) :
    BaseBindingAdapter<ClassItemInfo>() {
    override val layoutId = R.layout.torvotra_item_layout_calendar

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: ClassItemInfo, position: Int) {

        containerView.cover.apply {
            // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY

            loadImage(data.classImgUrl, R.mipmap.appui_def_image_rect)
        }
        containerView.title.text = data.lessonTitle
        containerView.shopLogo.loadImage(
            data.shopLogo, R.mipmap.appui_def_avatar_round, radius = 8
        )

        containerView.shopName.text = data.shopName
        // Joins start and end with a dash and appends the label after a middle dot; for example
        // "10:00", "11:00" and label "L" become "10:00-11:00 · L".
        containerView.startTime.text =
            data.formatStartTime + "-" + data.formatEndTime + " · " + data.getPlatformUserLabel()

        // 1: serial class, otherwise single lesson
        if (data.classType == 1) {
            containerView.classType.textResource = R.string.torvotra_class_serial_type
            containerView.classType.textColor = holderColor(R.color.torvotra_blue)
            containerView.classType.setStrokeColor(holderColor(R.color.torvotra_blue))
            containerView.classTitle.visible()
            containerView.classTitle.text = data.classTitle
        } else {
            containerView.classType.textResource = R.string.torvotra_class_single_type
            containerView.classType.textColor = holderColor(R.color.torvotra_yellow_tag)
            containerView.classType.setStrokeColor(holderColor(R.color.torvotra_yellow_tag))
            containerView.classTitle.gone()
        }

        // Picks the width, background, icon and text of the state tag from lessonState; other
        // values leave the tag as it was.
        when (data.lessonState) {
            // not started
            0 -> {
                containerView.lessonStateTag.visible()
                containerView.lessonStateTagIcon.gone()
                // When isLessThan30m is true, the width, background and text all switch together
                // to the wait-started resources; otherwise they use the not-started ones.
                containerView.lessonStateTag.setLayoutWidth(
                    holderDimenPx(
                        if (data.isLessThan30m) R.dimen.torvotra_lesson_state_tag_width_wait_started
                        else R.dimen.torvotra_lesson_state_tag_width_not_started
                    )
                )
                containerView.lessonStateTag.backgroundResource = if (data.isLessThan30m) R.drawable.torvotra_lesson_state_tag_bg_wait_started else R.drawable.torvotra_lesson_state_tag_bg_not_started
                containerView.lessonStateTagText.textResource =
                    if (data.isLessThan30m) R.string.torvotra_lesson_state_wait_started
                    else R.string.torvotra_lesson_state_not_started
            }
            // in class
            1 -> {
                containerView.lessonStateTag.visible()
                containerView.lessonStateTag.setLayoutWidth(holderDimenPx(R.dimen.torvotra_lesson_state_tag_width_in_class))
                containerView.lessonStateTag.backgroundResource = R.drawable.torvotra_lesson_state_tag_bg_in_class
                // The icon is shown only for the in-class state; the not-started and visible
                // finished states hide it.
                containerView.lessonStateTagIcon.visible()
                containerView.lessonStateTagText.textResource = R.string.torvotra_lesson_state_in_class
            }
            // finished
            2 -> {
                // A finished lesson with isLoopClosed hides the whole tag, so its width,
                // background and text are not set.
                if (data.isLoopClosed) {
                    containerView.lessonStateTag.gone()
                } else {
                    containerView.lessonStateTag.visible()
                    containerView.lessonStateTag.setLayoutWidth(
                        holderDimenPx(R.dimen.torvotra_lesson_state_tag_width_finished)
                    )
                    containerView.lessonStateTag.backgroundResource = R.drawable.torvotra_lesson_state_tag_bg_finished
                    containerView.lessonStateTagIcon.gone()
                    containerView.lessonStateTagText.textResource = R.string.torvotra_lesson_state_finished
                }
            }
            else -> {
                //ignore
            }
        }

        // The listener is set again on every bind, so a tap reports the item currently bound to
        // this row.
        itemView.onClick {
            click.invoke(data)
        }
    }
}
