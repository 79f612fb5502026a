/*
 * Binds one in-progress live course card: its title, cover, time and playing animation. Taps on
 * the card are reported through a listener that the owning list sets.
 */
package com.valvoza.app.ui.study.adapter

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.valvoza.app.sdk.core.service.consumer.mystudy.model.MyStudyModel
import com.valvoza.app.ui.study.R
import app.ext2.isNotNullOrBlank
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visibleIf
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder

/**
 * Description: 学习页面的学习中直播binder
 */
class LivingCourseBinder : MultiTypeBinder<MyStudyModel.MyStudyItem>() {

    // 点击事件
    var onItemClickListener: ((MyStudyModel.MyStudyItem) -> Unit)? = null

    private val itemLayout = R.layout.learning_living_course_binder

    override fun getLayoutId(): Int {
        return itemLayout
    }

    override fun AdapterHolder.onBindData(item: MyStudyModel.MyStudyItem, position: Int) {
        // 标题
        val title = containerView!!.findViewById<TextView>(R.id.learning_study_list_living_binder_live_title)
        // Only class-type rows of resource type 35 that have a class name get it as a prefix. For
        // example, className "A" and title "B" give "A：B", and any other row shows just the title.
        title.text = if (item.resourceType == 35 && item.classType ==  1 && item.className.isNotNullOrBlank()) {
            item.className +"："+ item.title
        } else {
            item.title
        }

        // 封面
        val cover: QMUIRadiusImageView = containerView!!.findViewById(R.id.courseCover)
        // The cover URL takes priority over the image URL. When both are null, an empty string is
        // passed along with the live-card cover drawable in both drawable slots.
        val coverImageUrl = item.coverUrl ?: item.imageUrl
        cover.loadImage(
            coverImageUrl ?: "",
            R.mipmap.my_study_list_live_card_cover,
            R.mipmap.my_study_list_live_card_cover,
            centerCrop = true,
            skipMemoryCache = false
        )

        // 时间
        val timeText = containerView!!.findViewById<TextView>(R.id.learning_study_list_living_binder_live_time)
        timeText.text = item.liveTime.formatLiveTime()

        // 点击
        itemView.onClick {
            // The listener is read when the click happens, not when the row is bound, so it can be
            // set after binding. If it is null, the tap does nothing.
            onItemClickListener?.invoke(item)
        }

        // 状态
        val statusImage = containerView!!.findViewById<LottieAnimationView>(R.id.livingAnim)
        // The animation shows when either the playing state or the live state equals 1, and it is
        // hidden otherwise.
        statusImage.visibleIf(
            item.playingState == 1 || item.liveState == 1
        )
    }

}
