/*
 * Binds one ClassItemInfo to a list row. It loads the cover and the round shop logo, fills in the
 * title, the shop name and either a time range or the empty-lesson text. It then styles the type
 * label from classType and, for types other than 1, a lesson-state tag from lessonState. Clicks on
 * the row go to the onLessonClick callback if the owner has set one.
 */
package com.valvoza.student.ui.bigclass.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.holderDimenPx
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.setOnClickListenerNoMultiClick
import app.ext2.setWidth
import app.ext2.show
import app.bigclass.adapter.buildIconTitle
import app.bigclass.adapter.formatHourMinute
import app.bigclass.adapter.formatMessageTime
import app.bigclass.adapter.toTimeStamp
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import kotlinx.android.synthetic.main.bigclass_item_layout.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

class BigClassItemBinder : BaseBindingAdapter<ClassItemInfo>() {
    /**
     * Set by the owner of the binder; while it is null, clicks do nothing. isReview is true only
     * when the item's lessonState is 2.
     */
    var onLessonClick: ((lesson: ClassItemInfo, position: Int, isReview: Boolean) -> Unit)? = null
    override val layoutId: Int = R.layout.bigclass_item_layout

    /**
     * The lint warning is suppressed because the time text is built by joining strings with a
     * hyphen.
     */
    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: ClassItemInfo, position: Int) {
        containerView.cover.scaleType = ImageView.ScaleType.FIT_XY
        containerView.cover.loadImage(data.classImgUrl, R.mipmap.appui_def_image_rect)
        containerView.title.paint.isAntiAlias = true
        containerView.title.text = data.lessonTitle.buildIconTitle()
        containerView.shopLogo.loadImage(data.shopLogo, R.mipmap.appui_def_avatar_round, isCircle = true)
        containerView.shopName.text = data.shopName
        // Existing lessons show the formatted start timestamp, a hyphen and the end time as hour
        // and minute. Otherwise a fixed string resource is shown.
        containerView.startTime.text = if (data.isExistLesson) {
            (data.startTime.toTimeStamp().formatMessageTime() + "-" + data.endTime.formatHourMinute())
        } else {
            holderString(R.string.bigclass_class_empty_lesson)
        }
        // classType 1 gets the blue serial label and hides the state tag. Every other value gets
        // the yellow single label and a tag chosen by lessonState.
        if (data.classType == 1) {
            containerView.classType.textResource = R.string.bigclass_class_serial_type
            containerView.classType.textColor = holderColor(R.color.bigclass_blue)
            containerView.classType.setBorderColor(holderColor(R.color.bigclass_blue))
            containerView.lessonStateTag.hide()
        } else {
            containerView.classType.textResource = R.string.bigclass_class_single_type
            containerView.classType.textColor = holderColor(R.color.bigclass_yellow_tag)
            containerView.classType.setBorderColor(holderColor(R.color.bigclass_yellow_tag))
            // 0 selects the not-started or wait-started styling, 1 the in-class styling with its
            // icon, and 2 the finished styling.
            when (data.lessonState) {
                0 -> {
                    containerView.lessonStateTag.show()
                    containerView.lessonStateTagIcon.hide()
                    // The same isLessThan30m flag picks the width, the background and the text, so
                    // the three always match one another.
                    containerView.lessonStateTag.setWidth(
                            holderDimenPx(if (data.isLessThan30m) R.dimen.bigclass_lesson_state_tag_width_wait_started else R.dimen.bigclass_lesson_state_tag_width_not_started)
                    )
                    containerView.lessonStateTag.backgroundResource = if (data.isLessThan30m) R.drawable.bigclass_lesson_state_tag_bg_wait_started else R.drawable.bigclass_lesson_state_tag_bg_not_started
                    containerView.lessonStateTagText.textResource = if (data.isLessThan30m) R.string.bigclass_lesson_state_wait_started else R.string.bigclass_lesson_state_not_started
                }
                1 -> {
                    containerView.lessonStateTag.show()
                    containerView.lessonStateTag.setWidth(holderDimenPx(R.dimen.bigclass_lesson_state_tag_width_in_class))
                    containerView.lessonStateTag.backgroundResource = R.drawable.bigclass_lesson_state_tag_bg_in_class
                    // Only state 1 shows the icon. States 0 and 2 hide it explicitly, because a
                    // recycled holder may still show it from an earlier bind.
                    containerView.lessonStateTagIcon.show()
                    containerView.lessonStateTagText.textResource = R.string.bigclass_lesson_state_in_class
                }
                2 -> {
                    // For finished lessons, isLoopClosed removes the tag entirely instead of
                    // showing the finished style.
                    if (data.isLoopClosed) {
                        containerView.lessonStateTag.hide()
                    } else {
                        containerView.lessonStateTag.show()
                        containerView.lessonStateTag.setWidth(
                                holderDimenPx(R.dimen.bigclass_lesson_state_tag_width_finished)
                        )
                        containerView.lessonStateTag.backgroundResource = R.drawable.bigclass_lesson_state_tag_bg_finished
                        containerView.lessonStateTagIcon.hide()
                        containerView.lessonStateTagText.textResource = R.string.bigclass_lesson_state_finished
                    }
                }
            }
        }
        // The listener is set again on each bind, so it captures this row's data and position.
        itemView.setOnClickListenerNoMultiClick {
            onLessonClick?.invoke(data, position, data.lessonState == 2)
        }
    }
}
