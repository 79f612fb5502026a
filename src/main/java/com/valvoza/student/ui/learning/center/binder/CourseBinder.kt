/*
 * Binds one course entry to a list row by loading the cover image, showing the type name and
 * title, and building a status line from the resource type and live status. The status text turns
 * blue and the Lottie icon is shown only when aliveStatus is 1. Row taps and taps on the more
 * button go to two nullable listener properties. Both are read when the tap happens, so a listener
 * that is still null makes that tap do nothing.
 */
package com.valvoza.student.ui.learning.center.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import ui.dpToPx
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visibleOrGone
import app.learning.binding.codeToResourceName
import app.learning.binding.toHourMinute
import com.valvoza.student.ui.learning.center.R
import org.jetbrains.anko.textColor

/**
 * 我的课模块
 */
class CourseBinder : BaseBindingAdapter<CourseResponse.Data.Course>() {

    override val layoutId: Int = R.layout.learning_center_item_layout_course
    /**
     * Receives the tapped course and the row position captured when the row was bound.
     */
    var moreListener : ((CourseResponse.Data.Course,Int) -> Unit)? = null
    var itemClickListener: ((CourseResponse.Data.Course) -> Unit)? = null


    override fun LayoutContainerViewHolder.onBindData(
        data: CourseResponse.Data.Course,
        position: Int
    ) {
        containerView.findViewById<ImageView>(R.id.iv_image).loadImage(data.imgUrl,
            R.mipmap.appui_def_image_rect, radius = dpToPx(4f), isGif = false)
        containerView.findViewById<TextView>(R.id.tv_type).text =
            data.resourceType?.let { codeToResourceName(it) }
        containerView.findViewById<TextView>(R.id.tv_course_title).text = data.resourceName
        containerView.findViewById<TextView>(R.id.tv_percent).text  =
            when{
                // Types 5, 6 and 8 show the finished text when finishedState is 1. Otherwise the
                // updated-count string is formatted with resourceCount.
                data.resourceType in arrayOf(5,6,8) ->  {
                    if(data.finishedState == 1){
                        holderString(R.string.learning_center_course_learn_finish)
                    }else{
                        holderString(R.string.learning_center_course_learn_updated).format(data.resourceCount)
                    }

                }
                // Type 4 shows not-started for status 0 and any unlisted status. Status 1 shows
                // the space-padded live label followed by the start and stop times. Statuses 3 and
                // 4 show lookback when isLookback is 1, otherwise finished.
                data.resourceType == 4 ->{
                    when(data.aliveStatus){
                        0 ->holderString(R.string.learning_center_interaction_card_un_start)
                        1-> "${" "+holderString(R.string.learning_center_course_living)+" "}${data.startAt?.toHourMinute()}-${data.stopAt?.toHourMinute()}"
                        3,4-> if(data.isLookback == 1) holderString(R.string.learning_center_interaction_card_lookback) else holderString(R.string.learning_center_interaction_card_finished)
                        else ->holderString(R.string.learning_center_interaction_card_un_start)
                    }
                }
                else -> if((data.learnProgress ?: 0) >= 100){
                    // A null progress counts as 0. A value of 100 or more shows finished and 0
                    // shows unstarted, while for example 40 shows "已学40%".
                    holderString(R.string.learning_center_progress_finished)
                }else if((data.learnProgress?:0)==0){
                    holderString(R.string.learning_center_progress_unstart)
                }else{
                "已学${data.learnProgress}%"
                }
            }
        // The colour depends only on aliveStatus, whatever the resource type.
        containerView.findViewById<TextView>(R.id.tv_percent).
        textColor = if(data.aliveStatus == 1)holderColor(R.color.blue) else holderColor(R.color.appc_gray_99)

        containerView.findViewById<LottieAnimationView>(R.id.iv_icon).visibleOrGone(data.aliveStatus == 1)
        with(itemView) {
            onClick {
                itemClickListener?.invoke(data)
            }
        }
        // Enlarges the touch area of the small more icon by 20dp converted to pixels.
        itemView.findViewById<View>(R.id.iv_more).expandClickArea(dpToPx(20f))
        containerView.findViewById<ImageView>(R.id.iv_more).let {
            it.onClick {
                moreListener?.invoke(data,position)
            }
        }
    }
}
