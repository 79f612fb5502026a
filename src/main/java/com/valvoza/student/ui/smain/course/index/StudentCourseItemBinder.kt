/*
 * Binds one StudentCourseItem onto a recycled course row: the cover, a bold title, a description
 * line, a type label and a learning-progress label. The description's text, color and live
 * animation depend on resourceType and, for type 4, on aliveStatus. Each branch sets every view it
 * touches (color, animation, visibility), so a recycled row keeps no state from the item it showed
 * before. Taps on the row and on the head view go to the optional onItemClick and onHeadClick
 * callbacks, which are read at tap time.
 */
package com.valvoza.student.ui.smain.course.index

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setFakeBold
import app.ext2.show
import app.player.TimeUtils
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.student.ui.smain.R
import app.route.course.model.StudentCourseItem
import kotlinx.android.synthetic.main.smain_item_student_course_item.view.*
import org.jetbrains.anko.append

/**
 * 课程item的bd适配器
 */
class StudentCourseItemBinder(val isFromRecent: Boolean = false) :
        BaseBindingAdapter<StudentCourseItem>() {

    override val layoutId: Int = R.layout.smain_item_student_course_item

    /**
     * Read only when the row is tapped, not at bind time, so assigning it after binding still
     * takes effect; left null, taps do nothing.
     */
    var onItemClick: ((item: StudentCourseItem) -> Unit)? = null

    var onHeadClick: (() -> Unit)? = null

    override fun LayoutContainerViewHolder.onBindData(data: StudentCourseItem, position: Int) {
        //对不同课程类型做出不同处理

        //非最近学习列表时，只在第一项显示头部
        if (!isFromRecent) {
            // Only position 0 shows the head, and other positions hide it explicitly because a
            // recycled row may have shown it. When isFromRecent is true, this visibility is left
            // untouched.
            if (position == 0) containerView.smain_rv_head.show()
            else containerView.smain_rv_head.hide()
        }

        //图片
        containerView.courseCover.loadImage(data.coverUrl, R.mipmap.smain_default, radius = 6)
        //课程标题
        containerView.courseTitle.text = data.title
        containerView.courseTitle.setFakeBold()
        //根据类型显示内容不同
        containerView.courseDesc.text = when (data.resourceType) {
            // Only resourceType 4 looks at aliveStatus; every other type falls to the plain desc
            // branch below.
            4 -> {
                //显示标签
                when (data.aliveStatus) {
                    0 -> {
                        //显示未开播
                        containerView.courseDesc.setTextColor(holderColor(R.color.smain_live))
                        //隐藏直播动画
                        containerView.courseAnim.hide()
                        // The animation is stopped as well as hidden, so a row recycled from a
                        // live item does not keep it running while invisible.
                        containerView.courseAnim.cancelAnimation()

                        SpannableStringBuilder().apply {
                            // A null startAt becomes an empty string for both the hint and the
                            // time, so the span still builds.
                            val startHint = TimeUtils.getStartHint(data.startAt ?: "")
                            append(startHint, ForegroundColorSpan(holderColor(R.color.smain_live)))

                            // Example: hint H and startAt S give H, then two spaces, then S, with
                            // H in the live color and S in gray3.
                            val time = "  ${data.startAt ?: ""}"
                            append(time, ForegroundColorSpan(holderColor(R.color.smain_gray3)))
                        }
                    }
                    1, 4 -> {
                        //直播中
                        containerView.courseDesc.setTextColor(holderColor(R.color.smain_live))
                        //显示直播动画
                        containerView.courseAnim.show()
                        containerView.courseAnim.playAnimation()
                        //显示直播中
                        "直播中"
                    }
                    2, 3 -> {
                        //直播结束
                        containerView.courseDesc.setTextColor(holderColor(R.color.smain_live_end))
                        //隐藏直播动画
                        containerView.courseAnim.hide()
                        containerView.courseAnim.cancelAnimation()
                        //是否回放，支持回放显示查看回放，否则显示已结束
                        if (data.isLookBack == 1) {
                            // This overrides the end color set just above, so a replayable item
                            // ends up in the replay color; the order of the two setTextColor calls
                            // matters.
                            containerView.courseDesc.setTextColor(holderColor(R.color.smain_live_replay))
                            "查看回放"
                        } else {
                            "已结束"
                        }
                    }
                    else -> {
                        //隐藏直播动画
                        containerView.courseAnim.hide()
                        containerView.courseAnim.cancelAnimation()
                        //恢复颜色
                        containerView.courseDesc.setTextColor(holderColor(R.color.smain_tab_text_color_unselected))
                        //显示标签
                        data.desc
                    }
                }
            }
            else -> {
                //隐藏直播动画
                containerView.courseAnim.hide()
                containerView.courseAnim.cancelAnimation()
                //恢复颜色
                containerView.courseDesc.setTextColor(holderColor(R.color.smain_tab_text_color_unselected))
                //显示标签
                data.desc
            }
        }
        //课程类型
        containerView.courseType.visibility = View.VISIBLE
        // Unlisted types, such as 7, hide the label and get empty text. The VISIBLE set just
        // before restores the label when a recycled row shows a listed type.
        containerView.courseType.text = when (data.resourceType) {
            1 -> "图文"
            2 -> "音频"
            3 -> "视频"
            4 -> "直播"
            5 -> "会员"
            6 -> "专栏"
            8 -> "大专栏"
            20 -> "电子书"
            45 -> "AI互动课"
            else -> {
                containerView.courseType.visibility = View.GONE
                ""
            }
        }
        //学习进度
        containerView.learnProgress.text = when (data.resourceType) {
            //直播，会员，专栏，大专栏 不显示
            4, 5, 6, 8 -> {
                containerView.learnProgress.visibility = View.GONE
                ""
            }
            else -> {
                containerView.learnProgress.visibility = View.VISIBLE
                // Precondition: learnProgress must be non-null for every type other than 4, 5, 6
                // and 8, otherwise !! throws NullPointerException during binding.
                when (data.learnProgress!!) {
                    // Example: 0 gives 未学习, 100 gives 已学完 in gray3, and 37 gives 已学37%. Values
                    // outside 0..100, such as -1 or 120, reach the else branch and show empty
                    // text.
                    0 -> {
                        //未学习
                        containerView.learnProgress.setTextColor(holderColor(R.color.smain_black))
                        "未学习"
                    }
                    100 -> {
                        //已学完
                        containerView.learnProgress.setTextColor(holderColor(R.color.smain_gray3))
                        "已学完"
                    }
                    in 1..99 -> {
                        //已学%
                        containerView.learnProgress.setTextColor(holderColor(R.color.smain_black))
                        "已学${data.learnProgress}%"
                    }
                    else -> {
                        //跟未学习显示一样的颜色
                        containerView.learnProgress.setTextColor(holderColor(R.color.smain_black))
                        ""
                    }
                }
            }
        }

        //item点击
        containerView.smain_rv_item_layout.onClick {
            // The listener captures this bind's data, and rebinding replaces it, so a recycled row
            // reports its current item.
            onItemClick?.invoke(data)
        }
        containerView.smain_rv_head.onClick {
            onHeadClick?.invoke()
        }
    }
}
