/*
 * Binds one course calendar entry. It shows the start time as hours and minutes, the cover and
 * title, the teacher badge and a status line. Items with resourceType 4 are live items: their
 * status comes from aliveState, and a lock can replace that text. All other items take their
 * status from state. Whether the item is in progress picks the Lottie animation or the static icon
 * as the anchor for the status label, and it also sets the text colors. Each tap passes the bound
 * item to the constructor's click lambda.
 */
package com.valvoza.student.ui.learning.center.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import ui.getString
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.student.ui.learning.center.AppRes
import java.text.SimpleDateFormat
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

class CourseListNewCalendarBinder(val click: (CourseCalendarItemInfo) -> Unit) : MultiTypeBinder<CourseCalendarItemInfo>() {
    override fun getLayoutId(): Int = AppRes.IntRes.item_course_calendar

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun AdapterHolder.onBindData(data: CourseCalendarItemInfo, position: Int) {
        // resourceType 4 selects both the live type label and the aliveState branch below.
        val isLive = data.resourceType == 4
        // The teacher badge shows when the role is 0 or 2.
        val isTeach = data.role == 0 || data.role == 2
        // Computed but not used further
        val isBeginTime = data.startTime.isNotEmpty() && data.stopTime.isNotEmpty() && data.startTime.split(" ")[0] == data.stopTime.split(" ")[0]
        // Parses the full "yyyy-MM-dd HH:mm:ss" string and keeps only "HH:mm", so a start time
        // ending in 09:30:00 shows "09:30". Any parse failure, including an empty string, is
        // caught, and the time label is left blank.
        val startTime = try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            SimpleDateFormat("HH:mm").format(format.parse(data.startTime))
        } catch (e: Throwable) {
            ""
        }

        // The raw, unformatted start string, appended after " · " in every status text.
        val dayTime = data.startTime
        containerView.findViewById<TextView>(AppRes.ViewIds.calendar_all_time).text = startTime

        containerView.findViewById<ShapeRelativeLayout>(AppRes.ViewIds.srl_teacher).setVisible(isTeach)

        // FIT_XY with centerCrop = false stretches the whole cover to the view bounds instead of
        // cropping it.
        containerView.findViewById<QMUIRadiusImageView2>(AppRes.ViewIds.iv_cover).scaleType = ImageView.ScaleType.FIT_XY
        containerView.findViewById<QMUIRadiusImageView2>(AppRes.ViewIds.iv_cover).loadImage(data.imageUrl, AppRes.DrawableRes.default_cover, centerCrop = false)
        containerView.findViewById<TextView>(AppRes.ViewIds.tv_title).text = data.title

        val lottieAnimationView = containerView.findViewById<LottieAnimationView>(AppRes.ViewIds.lnv_status)
        val animationView = containerView.findViewById<ImageView>(AppRes.ViewIds.iv_status)
        // True when either aliveState or state is 1, whatever the resourceType. It drives the
        // animation, the colors and the label anchor.
        val isLiveOrLesson = data.aliveState == 1 || data.state == 1
        lottieAnimationView.setVisible(isLiveOrLesson)
        // Active colors need the item to be in progress and unlocked. A locked item that is in
        // progress keeps normal colors but still shows the animation.
        containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).textColorResource = if (isLiveOrLesson && !data.isLock) AppRes.ColorRes.status_active else AppRes.ColorRes.status_normal
        containerView.findViewById<TextView>(AppRes.ViewIds.calendar_all_time).textColorResource = if (isLiveOrLesson && !data.isLock) AppRes.ColorRes.time_active else AppRes.ColorRes.time_normal

        containerView.findViewById<TextView>(AppRes.ViewIds.tv_type).textResource = if (isLive) AppRes.StringRes.type_live else AppRes.StringRes.type_course
        // The params are changed and then assigned back so that the new leftToRight anchor takes
        // effect in the ConstraintLayout.
        val layoutParams = containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftToRight = if (isLiveOrLesson) AppRes.ViewIds.lnv_status else AppRes.ViewIds.iv_status
        containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).layoutParams = layoutParams

        // Codes not listed in either when set no status text here and leave the static icon as it
        // is.
        if (isLive) {
            when (data.aliveState) {
                0 -> {
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = getString(AppRes.StringRes.live_not_started) + " · $dayTime"
                    animationView.gone()
                }
                1 -> {
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = " " + getString(AppRes.StringRes.live_in_progress) + " · $dayTime"
                    animationView.gone()
                }
                // Codes 2 and 3 both show the finished text.
                2, 3 -> {
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = getString(AppRes.StringRes.finished) + " · $dayTime"
                    animationView.gone()
                }
                else -> {
                }
            }

            // Runs after the when, so for locked live items this text replaces whatever aliveState
            // set. Locked non-live items keep their state text.
            if (data.isLock) {
                containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = "未解锁 · $dayTime"
            }
        } else {
            // Every handled state hides the static icon, as the live branch does.
            when (data.state) {
                0 -> {
                    animationView.gone()
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = getString(AppRes.StringRes.course_not_started) + " · $dayTime"
                }
                1 -> {
                    animationView.gone()
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = " " + getString(AppRes.StringRes.course_in_progress) + " · $dayTime"
                }
                2 -> {
                    animationView.gone()
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_status).text = getString(AppRes.StringRes.finished) + " · $dayTime"
                }
                else -> {
                }
            }
        }
        // The lock icon and the lock overlay follow isLock for live and non-live items alike.
        containerView.findViewById<ImageView>(AppRes.ViewIds.iv_lock).setVisible(data.isLock)
        containerView.findViewById<QMUIRelativeLayout>(AppRes.ViewIds.lay_lock_cover).setVisible(data.isLock)

        itemView.setOnClick {
            click(data)
        }
    }
}
