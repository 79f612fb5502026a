/*
 * Fills one list row from a ClassItemInfo: cover image, title, shop logo and name, a time range or
 * an empty-lesson text, a class type tag and, for single classes, a lesson state tag. The type tag
 * depends on classType. The state tag's visibility, width, background, icon and text come from
 * lessonState, isLessThan30m and isLoopClosed. A row click passes the item, its position and a
 * review flag to onLessonClick. Views are recycled, so each shown branch sets the tag's
 * visibility, width, background and text again rather than relying on earlier values.
 */
package com.valvoza.teacher.ui.torvotra.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.holderDimenPx
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setWidth
import app.ext2.show
import app.torvotra.util.TimeFormatted
import app.torvotra.util.buildIconTitle
import app.torvotra.util.formatRelativeTime
import app.torvotra.util.toTimeStamp
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import kotlinx.android.synthetic.main.torvotra_item_layout.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

class BigClassItemBinder : BaseBindingAdapter<ClassItemInfo>() {

    /**
     * Set by the owner of the adapter; while it is null, row clicks do nothing. The third argument
     * is the review flag computed at click time.
     */
    var onLessonClick: ((lesson: ClassItemInfo, position: Int, isReview: Boolean) -> Unit)? = null

    override val layoutId: Int = R.layout.torvotra_item_layout

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: ClassItemInfo, position: Int) {
        //封面
        containerView.cover.scaleType = ImageView.ScaleType.FIT_XY
        containerView.cover.loadImage(data.classImgUrl, R.mipmap.appui_def_image_rect)
        //标题
        containerView.title.paint.isAntiAlias = true
        containerView.title.text = buildIconTitle(data.lessonTitle)
        //小店
        containerView.shopLogo.loadImage(data.shopLogo, R.mipmap.appui_def_avatar_round, isCircle = true)
        containerView.shopName.text = data.shopName
        //上课时间
        containerView.startTime.text = if (data.isExistLesson) {
            "${formatRelativeTime(data.startTime.toTimeStamp())}-${
                data.endTime.TimeFormatted()
            }"
        } else {
            holderString(R.string.torvotra_class_empty_lesson)
        }
        //类型标签
        if (data.classType == 1) {    //系列课
            containerView.classType.run {
                textResource = R.string.torvotra_class_serial_type
                textColor = holderColor(R.color.torvotra_blue)
                setStrokeColor(holderColor(R.color.torvotra_blue))
            }
            containerView.lessonStateTag.hide()
        } else {    //大班课
            containerView.classType.run {
                textResource = R.string.torvotra_class_single_type
                textColor = holderColor(R.color.torvotra_yellow_tag)
                setStrokeColor(holderColor(R.color.torvotra_yellow_tag))
            }
            //节课状态标签
            when (data.lessonState) {
                // isLessThan30m picks the width, background and text together, so they always
                // agree: true gives the wait-started trio, false the not-started trio.
                0 -> {  //未开始
                    containerView.lessonStateTag.run {
                        show()
                        setWidth(
                            holderDimenPx(
                                if (data.isLessThan30m) R.dimen.torvotra_lesson_state_tag_width_wait_started
                                else R.dimen.torvotra_lesson_state_tag_width_not_started
                            )
                        )
                        backgroundResource =
                            if (data.isLessThan30m) R.drawable.torvotra_lesson_state_tag_bg_wait_started
                            else R.drawable.torvotra_lesson_state_tag_bg_not_started
                    }
                    // The icon inside the state tag is shown only in the in-class branch; the
                    // not-started and finished branches hide it.
                    containerView.lessonStateTagIcon.hide()
                    containerView.lessonStateTagText.textResource =
                        if (data.isLessThan30m) R.string.torvotra_lesson_state_wait_started
                        else R.string.torvotra_lesson_state_not_started
                }

                1 -> {  //上课中
                    containerView.lessonStateTag.run {
                        show()
                        setWidth(holderDimenPx(R.dimen.torvotra_lesson_state_tag_width_in_class))
                        backgroundResource = R.drawable.torvotra_lesson_state_tag_bg_in_class
                    }
                    containerView.lessonStateTagIcon.show()
                    containerView.lessonStateTagText.textResource = R.string.torvotra_lesson_state_in_class
                }

                2 -> {  //已结束
                    // An ended lesson with isLoopClosed shows no state tag at all; otherwise it
                    // gets the finished width, background and text.
                    if (data.isLoopClosed) {
                        containerView.lessonStateTag.hide()
                    } else {
                        containerView.lessonStateTag.run {
                            show()
                            setWidth(holderDimenPx(R.dimen.torvotra_lesson_state_tag_width_finished))
                            backgroundResource = R.drawable.torvotra_lesson_state_tag_bg_finished
                        }
                        containerView.lessonStateTagIcon.hide()
                        containerView.lessonStateTagText.textResource = R.string.torvotra_lesson_state_finished
                    }
                }
            }
        }

        itemView.setOnClick {
            // The flag is true only when lessonState equals RoomInfo.STATE_ENDED. The position
            // passed is the one captured when the row was bound.
            onLessonClick?.invoke(data, position, data.lessonState == RoomInfo.STATE_ENDED)
        }
    }
}
