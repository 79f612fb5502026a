package com.valvoza.student.ui.shopmain.adapter

import android.view.View
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.base.ui.adapter.binder.BaseItemBinder
import app.ext2.gone
import app.ext2.holderColor
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setFakeBold
import app.ext2.visible
import com.valvoza.student.ui.shopmain.R
import app.free.shop.detail.FreeCourseListItem
import kotlinx.android.synthetic.main.shopmain_course_list_item.*

/**
 * 免费课程item
 */
class FreeLessonItemBinder : BaseItemBinder<FreeCourseListItem>() {

    // When null, taps on an item do nothing.
    var onClickFreeLesson: ((lesson: FreeCourseListItem, position: Int) -> Unit)? = null

    override val layoutId: Int = R.layout.shopmain_course_list_item

    override fun LayoutContainerViewHolder.onBindData(data: FreeCourseListItem, position: Int) {
        courseCover.loadImage(data.imgUrlValue, R.mipmap.shopmain_default, radius = 6)
        courseTitle.text = data.titleValue
        courseTitle.setFakeBold()
        // Any type not listed, including 7, hides the type label and sets it to empty text.
        courseType.text = when (data.resourceTypeValue) {
            1 -> "图文"
            2 -> "音频"
            3 -> "视频"
            4 -> "直播"
            5 -> "会员"
            6 -> "专栏"
            8 -> "大专栏"
            else -> {
                courseType.visibility = View.GONE
                ""
            }
        }
        //直播状态：0 未开始，1、4 直播中，2、3 已结束
        courseDesc.text = if (data.resourceTypeValue == 4) {
            when (data.aliveStatusValue) {
                0 -> {
                    // Each branch sets the text color and the animation's visibility and playback
                    // itself, because a recycled holder may still show the previous item's live
                    // state.
                    courseDesc.setTextColor(holderColor(R.color.shopmain_live))
                    courseAnim.gone()
                    courseAnim.cancelAnimation()
                    "未开始"
                }
                1, 4 -> {
                    courseDesc.setTextColor(holderColor(R.color.shopmain_live))
                    courseAnim.visible()
                    // The animation runs only while a live item's status is 1 or 4.
                    courseAnim.playAnimation()
                    "直播中"
                }
                2, 3 -> {
                    courseAnim.gone()
                    courseAnim.cancelAnimation()
                    courseDesc.setTextColor(
                        holderColor(R.color.shopmain_tab_text_color_unselected)
                    )
                    // For an ended live item, a lookback value of 1 shows the replay label instead
                    // of the ended label.
                    if (data.lookbackValue == 1) {
                        "查看回放"
                    } else {
                        "已结束"
                    }
                }
                else -> {
                    courseAnim.gone()
                    courseAnim.cancelAnimation()
                    courseDesc.setTextColor(
                        holderColor(R.color.shopmain_tab_text_color_unselected)
                    )
                    // Unknown live statuses fall back to the plain description, as non-live items
                    // do.
                    data.descValue
                }
            }
        } else {
            courseAnim.gone()
            courseAnim.cancelAnimation()
            courseDesc.setTextColor(
                holderColor(R.color.shopmain_tab_text_color_unselected)
            )
            data.descValue
        }

        // The listener is replaced on every bind, so it reports the data and position from the
        // latest bind.
        itemView.onClick {
            onClickFreeLesson?.invoke(data, position)
        }
    }


}
