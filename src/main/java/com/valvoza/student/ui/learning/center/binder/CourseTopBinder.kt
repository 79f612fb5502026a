/*
 * Binds one course calendar entry into a compact row that shows its title and a status line for
 * either a live session or a classroom session. Binding first works out a shared living flag. That
 * flag sets the status color, whether the animation shows, and which view the status text is
 * anchored to. The code then branches on the resource type and that type's own state field to fill
 * in the status text and icon. A tap on the row passes the bound item to the optional callback.
 */
package com.valvoza.student.ui.learning.center.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.onClick
import app.ext2.show
import app.ext2.showIf
import com.valvoza.student.ui.learning.center.R
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class CourseTopBinder : BaseBindingAdapter<CourseCalendarItemInfo>() {


    override val layoutId: Int = R.layout.learning_center_item_layout_course_simple


    /**
     * Receives the bound item when its row is tapped. This binder ignores the Boolean it returns,
     * and while it is null a tap does nothing.
     */
    var clickItem: ((CourseCalendarItemInfo) -> Boolean)? = null

    /**
     * Suppresses the lint warning for text built by concatenation, such as the time range and the
     * space-prefixed status strings below.
     */
    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: CourseCalendarItemInfo, position: Int) {
        val holder = this

        // Either flag counts whatever the resource type, so a classroom row with aliveState 1 and
        // state 0 still gets the blue color and animation while its text shows the time range.
        val isLiving = (data.aliveState == 1) || data.state == 1

        holder.containerView.findViewById<TextView>(R.id.tv_top_status).textColor =
            holder.holderColor(if (isLiving) R.color.blue else R.color.learning_center_gray_cc)

        holder.containerView.findViewById<LottieAnimationView>(R.id.lnv_status).showIf(isLiving)

        // Anchors the status text to the animation when living and to the icon otherwise;
        // assigning layoutParams back is what makes the view apply the changed constraint.
        holder.containerView.findViewById<TextView>(R.id.tv_top_status).apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftToRight = if (isLiving) R.id.lnv_status else R.id.iv_status
            this.layoutParams = layoutParams
        }

        when (data.resourceType) {
            // 直播
            4 -> {
                holder.containerView
                    .findViewById<TextView>(R.id.tv_top_title).apply {
                        text = data.title
                    }

                // Each branch sets the icon visibility itself, because a recycled holder keeps
                // whatever the previous item left: not started and live hide the icon, while
                // finished or replay shows it.
                when (data.aliveState) {
                    // 未开始
                    0 -> {
                        holder.containerView
                            .findViewById<TextView>(R.id.tv_top_status).apply {
                                // This text has no leading space, unlike the other states, because
                                // the icon is hidden; for example, hours 9 and 10 would show
                                // "9-10".
                                text = "${data.startHour}-${data.stopHour}"
                                holder.containerView.findViewById<ImageView>(R.id.iv_status).hide()
                            }
                    }
                    // 直播中
                    1 -> {
                        holder.containerView
                            .findViewById<TextView>(R.id.tv_top_status).apply {
                                text = " ${holder.holderString(R.string.learning_center_lesson_state_living)}"
                                holder.containerView.findViewById<ImageView>(R.id.iv_status).hide()
                            }
                    }
                    // 已结束 / 回放
                    2, 3 -> {
                        holder.containerView.findViewById<ImageView>(R.id.iv_status).show()
                        var content = ""
                        // 支持回看
                        if (data.isLookBack() == 1) {
                            holder.containerView.findViewById<ImageView>(R.id.iv_status).imageResource = R.mipmap.learning_center_ic_lookback
                            content = " ${holder.holderString(R.string.learning_center_lesson_state_look)}"
                        } else {
                            holder.containerView.findViewById<ImageView>(R.id.iv_status).imageResource = R.mipmap.learning_center_ic_finish
                            content = " ${holder.holderString(R.string.learning_center_class_state_finished)}"
                        }
                        holder.containerView
                            .findViewById<TextView>(R.id.tv_top_status).apply {
                                text = content
                            }
                    }
                }
            }
            // 课堂
            35 -> {
                holder.containerView
                    .findViewById<TextView>(R.id.tv_top_title).apply {
                        text = data.title
                    }

                // Mirrors the live branch but reads state instead of aliveState, and has no case
                // 3.
                when (data.state) {
                    // 未开始
                    0 -> {
                        holder.containerView
                            .findViewById<TextView>(R.id.tv_top_status).apply {
                                text = "${data.startHour}-${data.stopHour}"
                                holder.containerView.findViewById<ImageView>(R.id.iv_status).hide()
                            }
                    }
                    // 正在进行
                    1 -> {
                        holder.containerView
                            .findViewById<TextView>(R.id.tv_top_status).apply {
                                text = " 正在授课"
                                holder.containerView.findViewById<ImageView>(R.id.iv_status).hide()
                            }
                    }
                    // 已经结束
                    2 -> {
                        holder.containerView.findViewById<ImageView>(R.id.iv_status).show()
                        // The meaning is the reverse of the live branch: here true means finished
                        // and false means replay.
                        if (data.isLoopClosed()) {
                            holder.containerView.findViewById<ImageView>(R.id.iv_status).imageResource = R.mipmap.learning_center_ic_finish
                            holder.containerView
                                .findViewById<TextView>(R.id.tv_top_status).apply {
                                    text = " ${holder.holderString(R.string.learning_center_class_state_finished)}"
                                }
                        } else {
                            holder.containerView.findViewById<ImageView>(R.id.iv_status).imageResource = R.mipmap.learning_center_ic_lookback
                            holder.containerView
                                .findViewById<TextView>(R.id.tv_top_status).apply {
                                    text = " ${holder.holderString(R.string.learning_center_lesson_state_look)}"
                                }
                        }
                    }
                }
            }
        }
        // The listener is set again on every bind, so the lambda captures the current item rather
        // than one from an earlier bind of a recycled holder.
        holder.itemView.onClick {
            clickItem?.invoke(data)
        }
    }
}
