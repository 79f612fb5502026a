/*
 * Fills one live-course row from a LiveCourseBean with the host avatar, the title, a live
 * animation and a time label. The label's wording and color depend on liveState. A tap on the row
 * goes to itemClickListener along with the bean and its adapter position. All work on the
 * animation and the time label runs inside runCatching, so any exception there is dropped and the
 * avatar, title and click handler stay bound.
 */
package com.valvoza.student.ui.home.binder

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.TimeUtils
import android.graphics.Typeface
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.home.HomeResources
import com.valvoza.student.ui.home.mode.LiveCourseBean

class LivingCourseBinder : MultiTypeBinder<LiveCourseBean>() {
    override fun getLayoutId(): Int {
        return HomeResources.layout.item_living_course
    }

    override fun bindData(holder: AdapterHolder, data: LiveCourseBean, position: Int) {
        holder.containerView.findViewById<ImageView>(HomeResources.id.ivHead).apply {
            loadImage(
                data.headImg,
                placeholder = HomeResources.drawable.img_placeholder,
                crossFade = false
            )

        }
        holder.containerView.findViewById<TextView>(HomeResources.id.tvTitle).apply {
            text = data.title
        }
        holder.itemView.onClick {
            itemClickListener?.invoke(data, position)
        }
        kotlin.runCatching {
            holder.containerView.findViewById<LottieAnimationView>(HomeResources.id.livingAnim).apply {
                // The animation shows only when liveState is 1 and is hidden for every other
                // value.
                setVisible(data.liveState == 1)
            }
            holder.containerView.findViewById<TextView>(HomeResources.id.tvTime).apply {
                // The typeface is reset to normal on each bind because a recycled row may still
                // carry the style set for a previous item.
                setTypeface(null, Typeface.NORMAL)
            }
            holder.containerView.findViewById<TextView>(HomeResources.id.tvTime)
                .setTextColor(
                    ThemeColors.getColor(
                        if (data.liveState == 1) {
                            HomeResources.color.text_live
                        } else {
                            HomeResources.color.text_secondary
                        }
                    )
                )
            holder.containerView.findViewById<TextView>(HomeResources.id.tvTime).apply {
                // State 0 shows the start time followed by "开播", state 1 shows "正在直播" and state 3
                // shows "回放". Any other state clears the label, and so does state 0 with no start
                // time.
                text = when (data.liveState) {
                    0 -> {
                        if (data.startTime.isNotNullOrEmpty()) {
                            val millis = TimeUtils.string2Millis(data.startTime, "yyyy-MM-dd HH:mm:ss")
                            // The start string is parsed as yyyy-MM-dd HH:mm:ss. A start later
                            // today shows only the clock time, such as "19:00 开播", while any other
                            // day shows month and day instead.
                            if (TimeUtils.isToday(millis)) {
                                TimeUtils.millis2String(millis, "HH:mm") + " 开播"
                            } else {
                                TimeUtils.millis2String(millis, "MM-dd") + " 开播"
                            }
                        } else {
                            ""
                        }
                    }

                    1 -> {
                        "正在直播"
                    }

                    3 -> {
                        "回放"
                    }

                    else -> ""
                }

            }
        }
    }

    /**
     * The click lambda reads this at tap time, so assigning it after the row is bound still takes
     * effect.
     */
    var itemClickListener: ((LiveCourseBean, Int) -> Unit)? = null

}
