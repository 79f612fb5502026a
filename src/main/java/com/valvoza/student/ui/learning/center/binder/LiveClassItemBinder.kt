/*
 * Binds each ClassItemInfo to a recycled row of the learning-center class list, filling the cover,
 * title, time range and a class-type badge. Rows that are not classType 1 also get a state tag
 * whose visibility, width, background, icon and text follow lessonState. Each bind also sets a
 * click listener that passes the item, its position and a review flag to onLessonClick.
 */
package com.valvoza.student.ui.learning.center.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import app.ext2.ViewUtils
import app.ext2.holderColor
import app.ext2.holderDimenPx
import app.ext2.holderString
import app.ext2.loadImage
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.shop.homepage.interaction.buildTitleWithIcon
import app.shop.homepage.interaction.formatRelativeTime
import app.shop.homepage.interaction.formatToHourMinute
import app.shop.homepage.interaction.toTimeStamp
import kotlinx.android.synthetic.main.learning_center_class_item_layout.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

/**
 *
 * @ClassName          : LiveClassItemBinder
 * @Description        : 直播课程列表
 */
class LiveClassItemBinder : BaseBindingAdapter<ClassItemInfo>() {

    /**
     * Set by the owning screen; while null, row clicks do nothing. It is read when the click
     * happens, so assigning it after rows are bound still works.
     */
    var onLessonClick: ((lesson: ClassItemInfo, position: Int, isReview: Boolean) -> Unit)? = null

    override val layoutId: Int = R.layout.learning_center_class_item_layout

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: ClassItemInfo, position: Int) {
        // The scale type is set before loading so the cover stretches to fill the view; loadImage
        // gets the rect placeholder and has cross-fade turned off.
        containerView.cover.scaleType = ImageView.ScaleType.FIT_XY
        containerView.cover.loadImage(data.classImgUrl, R.mipmap.appui_def_image_rect, crossFade = false)
        containerView.title.paint.isAntiAlias = true
        containerView.title.text = buildTitleWithIcon(data.lessonTitle)
        // With a lesson present, the text is the relative start time, a dash, then the end time as
        // hour:minute; without one, it is the empty-lesson string.
        containerView.startTime.text = if(data.isExistLesson){
            "${formatRelativeTime(data.startTime.toTimeStamp())}-${data.endTime.formatToHourMinute()}"
        }else holderString(R.string.learning_center_class_empty_lesson)

        // Only classType 1 gets the blue series badge and hides the state tag; any other value
        // takes the yellow single-class badge and the state tag below.
        if (data.classType == 1) {
            containerView.classType.textResource = R.string.learning_center_class_serial_type
            containerView.classType.textColor = holderColor(R.color.learning_center_blue)
            containerView.classType.setStrokeColor(holderColor(R.color.learning_center_blue))
            ViewUtils.gone(containerView.lessonStateTag)
        }else{
            containerView.classType.textResource = R.string.learning_center_class_single_type
            containerView.classType.textColor = holderColor(R.color.learning_center_yellow_tag)
            containerView.classType.setStrokeColor(holderColor(R.color.learning_center_yellow_tag))

            // Branches set visibility, width, background and text explicitly because the row views
            // are reused between items.
            when (data.lessonState) {
                //是否循环开课
                2 -> if (data.isLoopClosed) {
                    ViewUtils.gone(containerView.lessonStateTag)
                } else {
                    // 已结束
                    ViewUtils.visible(containerView.lessonStateTag)
                    ViewUtils.setWidth(containerView.lessonStateTag, holderDimenPx(R.dimen.learning_center_lesson_state_tag_width_finished))
                    containerView.lessonStateTag.backgroundResource = R.drawable.learning_center_lesson_state_tag_bg_finished
                    ViewUtils.gone(containerView.lessonStateTagIcon)
                    containerView.lessonStateTagText.textResource = R.string.learning_center_lesson_state_finished
                }
                // In-class is the only state that makes the tag icon visible.
                1 -> {
                    //正在上课
                    ViewUtils.visible(containerView.lessonStateTag)
                    ViewUtils.setWidth(containerView.lessonStateTag, holderDimenPx(R.dimen.learning_center_lesson_state_tag_width_in_class))
                    containerView.lessonStateTag.backgroundResource = R.drawable.learning_center_lesson_state_tag_bg_in_class
                    ViewUtils.visible(containerView.lessonStateTagIcon)
                    containerView.lessonStateTagText.textResource = R.string.learning_center_lesson_state_in_class
                }
                0 -> {
                    //未开始
                    ViewUtils.visible(containerView.lessonStateTag)
                    ViewUtils.gone(containerView.lessonStateTagIcon)
                    // isLessThan30m picks the wait-started width and background; otherwise the
                    // not-started width and background are used.
                    ViewUtils.setWidth(
                        containerView.lessonStateTag, holderDimenPx(
                            if (data.isLessThan30m) R.dimen.learning_center_lesson_state_tag_width_wait_started
                            else R.dimen.learning_center_lesson_state_tag_width_not_started
                        )
                    )
                    containerView.lessonStateTag.backgroundResource = if (data.isLessThan30m) R.drawable.learning_center_lesson_state_tag_bg_wait_started else R.drawable.learning_center_lesson_state_tag_bg_not_started
                    containerView.lessonStateTagText.textResource = if (data.isLessThan30m) R.string.learning_center_lesson_state_not_started else R.string.learning_center_lesson_state_wait_started
                }
            }
        }
        // The listener is replaced on every bind so that it captures this row's current data and
        // position. The review flag is true only for lessonState 2, so state 1 or 0 passes false.
        ViewUtils.setOnClick(itemView) {
            onLessonClick?.invoke(data, position, data.lessonState == 2)
        }
    }
}
