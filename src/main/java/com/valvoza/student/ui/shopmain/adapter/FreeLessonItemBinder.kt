/*
 * Fills one recycled course row from a FreeCourseListItem: cover image, bold title, a type label
 * chosen by resourceType, and a description line. The description line and a Lottie animation
 * depend on the item's live status. Every branch sets the visibility, colour and animation state
 * itself, so no state from an earlier bound item carries over. Row taps are passed to
 * onClickFreeLesson.
 */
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
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

/**
 * 免费课程item
 */
class FreeLessonItemBinder : BaseItemBinder<FreeCourseListItem>() {

    /**
     * Receives the tapped item and its bound position; while it is null, taps do nothing.
     */
    var onClickFreeLesson: ((lesson: FreeCourseListItem, position: Int) -> Unit)? = null

    override val layoutId: Int = R.layout.shopmain_course_list_item

    override fun LayoutContainerViewHolder.onBindData(data: FreeCourseListItem, position: Int) {
        val courseCover = containerView.findViewById<ImageView>(R.id.courseCover)
        val courseTitle = containerView.findViewById<TextView>(R.id.courseTitle)
        val courseType = containerView.findViewById<TextView>(R.id.courseType)
        val courseDesc = containerView.findViewById<TextView>(R.id.courseDesc)
        val courseAnim = containerView.findViewById<LottieAnimationView>(R.id.courseAnim)
        // Loads the cover with corner radius 6 and shows the default mipmap as the placeholder.
        courseCover.loadImage(data.imgUrl, R.mipmap.shopmain_default, radius = 6)
        courseTitle.text = data.title
        courseTitle.setFakeBold()
        // Shown again on every bind because the else branch below may have hidden it for the item
        // this view held before.
        courseType.visible()
        courseType.text = when (data.resourceType) {
            1 -> "图文"
            2 -> "音频"
            3 -> "视频"
            4 -> "直播"
            5 -> "会员"
            6 -> "专栏"
            8 -> "大专栏"
            else -> {
                // An unlisted type, such as 7, hides the label and sets empty text.
                courseType.visibility = View.GONE
                ""
            }
        }
        //直播状态：0 未开始，1、4 直播中，2、3 已结束
        courseDesc.text = if (data.resourceType == 4) {
            when (data.aliveStatus) {
                0 -> {
                    courseDesc.setTextColor(holderColor(R.color.shopmain_live))
                    courseAnim.gone()
                    // Stopped as well as hidden, so an animation started for an earlier live item
                    // does not keep running.
                    courseAnim.cancelAnimation()
                    "未开始"
                }
                1, 4 -> {
                    courseDesc.setTextColor(holderColor(R.color.shopmain_live))
                    courseAnim.visible()
                    courseAnim.playAnimation()
                    "直播中"
                }
                2, 3 -> {
                    courseAnim.gone()
                    courseAnim.cancelAnimation()
                    courseDesc.setTextColor(
                        holderColor(R.color.shopmain_tab_text_color_unselected)
                    )
                    // Only isLookback == 1 shows the replay text; any other value shows the ended
                    // text.
                    if (data.isLookback == 1) {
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
                    // An unknown aliveStatus, such as 5, falls back to the item's own description.
                    data.desc
                }
            }
        } else {
            courseAnim.gone()
            courseAnim.cancelAnimation()
            courseDesc.setTextColor(
                holderColor(R.color.shopmain_tab_text_color_unselected)
            )
            data.desc
        }

        itemView.onClick {
            // The callback is read at tap time, so one assigned after binding is still used.
            onClickFreeLesson?.invoke(data, position)
        }
    }


}
