/*
 * Fills one lesson row from a GalmeNixLessonInfo: shop logo, app name, cover and title are always
 * set, then a branch on the lesson state picks the row's look. Every state branch sets the
 * animation, the state tag, the start-time text and the title colour explicitly. That way a
 * recycled row never keeps the look of the lesson it showed before. A click listener installed on
 * each bind either shows a toast or reports the lesson and its position through onSelectLesson.
 */
package com.valvoza.teacher.ui.galmenix.list

import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.longToast
import app.ext2.setClickListener
import app.ext2.viewColor
import app.ext2.visible
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.list.model.GalmeNixLessonInfo
import java.text.SimpleDateFormat

/**
 * Binds a GalmeNixLessonInfo into one list row. liveState is fixed for the whole adapter, and
 * "stopped" turns every row click into a toast.
 */
class GalmeNixListItemBinder(
    private val liveState: String
) : BaseBindingAdapter<GalmeNixLessonInfo>() {
    /**
     * Called with the bound lesson and the adapter position from bind time; while it is null, a
     * row click does nothing.
     */
    var onSelectLesson: ((lesson: GalmeNixLessonInfo, position: Int) -> Unit)? = null

    override val layoutId: Int = R.layout.plive_list_item

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: GalmeNixLessonInfo, position: Int) {
        containerView.findViewById<ImageView>(R.id.shopLogo)
            .loadImage(data.shopLogo, R.mipmap.appui_def_avatar_round, circleCrop = true)

        containerView.findViewById<TextView>(R.id.shopName).text = data.appName
        containerView.findViewById<QMUIRadiusImageView2>(R.id.cover)
            .loadImage(data.imgUrl, R.mipmap.appui_def_image_rect, crossFade = false)
        containerView.findViewById<TextView>(R.id.title).text = data.title
        // The state is compared as text through toString, so a numeric 0 and the string "0" both
        // reach the first branch.
        when (data.state.toString()) {
            "0" -> {
                containerView.findViewById<LottieAnimationView>(R.id.animation_view).hide()
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
                    .cancelAnimation()
                // The pattern must match zbStartAt exactly, for example "2024-05-01 19:30:00", or
                // parse throws ParseException; the time is read in the device's default time zone.
                val zbStartAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(data.zbStartAt)
                    .time
                // Gives text for the gap from now to the start, in whole minutes by default. For a
                // start 30 minutes ahead it yields the localized form of "in 30 minutes". The
                // check below matches only that exact Chinese string.
                val format =
                    DateUtils.getRelativeTimeSpanString(zbStartAt)
                containerView.findViewById<TextView>(R.id.lessonStateTagText).visible()
                // Starts within the current minute
                if (format == "0分钟后") {
                    containerView.findViewById<TextView>(R.id.lessonStateTagText).text =
                        "马上开始"
                } else {
                    containerView.findViewById<TextView>(R.id.lessonStateTagText).text =
                        format
                }
                containerView.findViewById<TextView>(R.id.lessonStateTagText)
                    .setTextColor(itemView.viewColor(R.color.plive_living_text))
                containerView.findViewById<TextView>(R.id.startTime).text =
                    data.zbStartAt
                containerView.findViewById<TextView>(R.id.title)
                    .setTextColor(itemView.viewColor(R.color.plive_black))
            }

            "2",
            "3" -> {
                // States 2 and 3 share this look: no animation, no tag, and a grey title.
                containerView.findViewById<LottieAnimationView>(R.id.animation_view).hide()
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
                    .cancelAnimation()
                containerView.findViewById<TextView>(R.id.lessonStateTagText).hide()
                // Shows the stop time with a label prefix instead of the start time.
                containerView.findViewById<TextView>(R.id.startTime).text = "结束时间：" + data.zbStopAt
                containerView.findViewById<TextView>(R.id.title)
                    .setTextColor(itemView.viewColor(R.color.plive_gray3))
            }

            "4" -> {
                // State 4 is the only branch that plays the animation; its tag text comes from a
                // string resource, not from the clock.
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
                    .visible()
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
                    .playAnimation()
                containerView.findViewById<TextView>(R.id.lessonStateTagText).visible()
                containerView.findViewById<TextView>(R.id.lessonStateTagText)
                    .setText(R.string.plive_lesson_state_not_started)
                containerView.findViewById<TextView>(R.id.lessonStateTagText)
                    .setTextColor(itemView.viewColor(R.color.plive_living_text))
                containerView.findViewById<TextView>(R.id.startTime).text =
                    data.zbStartAt
                containerView.findViewById<TextView>(R.id.title)
                    .setTextColor(itemView.viewColor(R.color.plive_black))
            }

            else -> {
                // Any other state value keeps a black title but hides both the animation and the
                // tag.
                containerView.findViewById<LottieAnimationView>(R.id.animation_view).hide()
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
                    .cancelAnimation()
                containerView.findViewById<TextView>(R.id.lessonStateTagText).hide()
                containerView.findViewById<TextView>(R.id.startTime).text = data.zbStartAt
                containerView.findViewById<TextView>(R.id.title)
                    .setTextColor(itemView.viewColor(R.color.plive_black))
            }
        }

        // Replaces the row's listener on every bind, so a click always uses the data and position
        // of the latest bind.
        containerView.findViewById<QMUILinearLayout>(R.id.lessonItem).setClickListener {
            // Because liveState is fixed at construction, either every row shows this toast or
            // none does.
            if (liveState == "stopped") {
                longToast(containerView.findViewById<QMUILinearLayout>(R.id.lessonItem).context.getString(R.string.plive_lesson_state_finished))
            } else {
                onSelectLesson?.invoke(
                    data,
                    position
                )
            }
        }
    }
}
