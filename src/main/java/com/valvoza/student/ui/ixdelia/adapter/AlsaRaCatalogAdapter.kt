/*
 * Binds each ColumnItem into one catalog row and picks the row's look from its data. The
 * background shape comes from the row's position, the text colors from whether the item is
 * finished, and the visibility of the play button, status label, live animation and hint from
 * resourceType. The base adapter calls convert for each row. convert resets the shared widgets,
 * then branches on type: live rows go through initLive, and most other rows build their time line
 * with getDesTime. Callers toggle isShowCount, which decides in both paths whether learn counts
 * are appended.
 */
package com.valvoza.student.ui.ixdelia.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ext2.hide
import app.ext2.setFakeBold
import app.ext2.show
import app.player.TimeUtils
import app.player.formatDate
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.student.ui.ixdelia.R
import app.alsara.route.model.ColumnItem
import app.ext2.setIconSize
import ui.dpFloatToPx
import app.ext2.getString2

class AlsaRaCatalogAdapter : BaseQuickAdapter<ColumnItem, BaseViewHolder>(R.layout.mc_item_content_little, ArrayList()) {

    companion object {
        const val TYPE_DEFAULT = 1
        const val TYPE_AUDIO = 2//音频
        const val TYPE_VIDEO = 3//视频
        const val TYPE_LIVE = 4//直播
    }

    /**
     * When false, the " | N次学习" suffix is left off both in getDesTime and in ended live rows, even
     * when the count is positive.
     */
    var isShowCount: Boolean = true

    /** Whether the student holds the column (rows open only then). */
    private var hasPermission = false

    fun setHasPermission(hasPermission: Boolean) {
        this.hasPermission = hasPermission
    }

    /**
     * Uses formatDate on startAt, or empty text when startAt is null, and appends the count only
     * when it is positive and isShowCount is on. A count of 12 gives "<date> | 12次学习", and a count
     * of 0 gives the date alone.
     */
    private fun getDesTime(startAt: String?, viewCount: Int): String {
        val buffer = StringBuffer()
        buffer.append(startAt?.formatDate() ?: "")
        if (viewCount > 0 && isShowCount) {
            buffer.append(" | ")
            buffer.append(viewCount.toString() + "次学习")
        }

        return buffer.toString()
    }


    private fun initLive(
        animat: LottieAnimationView, btnItemPlay: ImageView, tvStatus: TextView, tvStartTime: TextView, tvNotLive: TextView, item: ColumnItem
    ) {
        // Status 0 means not started, 1 and 4 mean in progress, and 2 and 3 mean ended. Any other
        // value leaves the widgets as convert set them before this call.
        when (item.aliveStatus) {
            //未开始
            0 -> {
                tvStartTime.text = item.aliveStartAt
                tvStatus.hide()
                // The about-to-begin label appears whenever TimeUtils returns any non-empty hint
                // for aliveStartAt. The hint text itself is never displayed.
                if (TimeUtils.getStartHint(item.aliveStartAt) != ""){
                    tvNotLive.text = getString2(R.string.mc_about_to_begin)
                    tvNotLive.show()
                } else {
                    tvNotLive.hide()
                }
            }
            //进行中
            1, 4 -> {
                tvStatus.text = getString2(R.string.mc_on_the_air)
                tvStartTime.text = item.startAt
                // convert hid the animation before calling here, so only in-progress rows make it
                // visible and start it.
                animat.show()
                animat.playAnimation()
            }
            //已结束
            2, 3 -> {
                btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon)
                val buffer = StringBuffer()
                // aliveLookback of 1 selects the replay text here and also shows the play button
                // below, so the label and the button stay in step.
                buffer.append(if (item.aliveLookback == 1) getString2(R.string.mc_see_the_replay) else getString2(R.string.mc_finished))
                if (item.viewCount > 0 && isShowCount) {
                    buffer.append(" | ")
                    buffer.append(item.viewCount.toString() + "次学习")
                }
                tvStartTime.text = buffer.toString()
                tvStatus.hide()
                if (item.aliveLookback == 1) {
                    btnItemPlay.show()
                } else {
                    btnItemPlay.hide()
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: ColumnItem) {
        // A default background is set first and then replaced by position. A lone row keeps the
        // default, the first of several rows gets the top shape, the last gets the bottom shape,
        // and the rest get the middle one. With three rows, positions 0, 1 and 2 get top, nomal
        // and bottom.
        helper.setBackgroundRes(R.id.item_container, R.drawable.mc_expandable_item_bg)
        if (helper.layoutPosition == 0) {
            if (data.size == 1){
                helper.setBackgroundRes(R.id.item_container, R.drawable.mc_expandable_item_bg)
            } else {
                helper.setBackgroundRes(R.id.item_container, R.drawable.mc_expandable_item_bg_top)
            }
        } else if (helper.layoutPosition == data.size - 1) {
            helper.setBackgroundRes(R.id.item_container, R.drawable.mc_expandable_item_bg_bottom)
        } else {
            helper.setBackgroundRes(R.id.item_container, R.drawable.mc_expandable_item_bg_nomal)
        }

        val itemTitle = helper.getView<TextView>(R.id.text)
        val btnItemPlay = helper.getView<ImageView>(R.id.btn_item_play)
        //点播 团
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        //可以显示为 （直播：点播 ，图文 电子书 ）
        val itemDesc = helper.getView<TextView>(R.id.item_desc)
        //最近直播
        val tvStartTime = helper.getView<TextView>(R.id.tv_start_time)
        //正在直播动画
        val animat = helper.getView<LottieAnimationView>(R.id.animation_view)
        //直播提示
        val tvNotLive = helper.getView<TextView>(R.id.tv_not_live)

        btnItemPlay.setIconSize(dpFloatToPx(20f))
        itemTitle.text = item.title
        itemTitle.setFakeBold()
        itemDesc.setFakeBold()
        tvNotLive.setFakeBold()
        tvStatus.setFakeBold()

        val resourceType = item.resourceType
        // The divider's visibility follows showDotLine on every bind, so a recycled row does not
        // keep the previous item's setting.
        if (!item.showDotLine){
            helper.setVisible(R.id.gap_line, false)
        } else {
            helper.setVisible(R.id.gap_line, true)
        }
        // Only audio rows send play-button taps to the adapter's child click listener. Every other
        // type marks the button not clickable.
        if (resourceType == 2) {
            helper.addOnClickListener(R.id.btn_item_play)
        } else {
            btnItemPlay.isClickable = false
        }

        // Every row reports taps on its whole container as a child click.
        helper.addOnClickListener(R.id.item_container)

        val lockState = if (1 == item.isTry) item.isHasBuy else true

        // isFinish of 1 switches the title, type and time text to the learned palette. A playing
        // audio row later overrides the title color again.
        if (1 == item.isFinish) {
            itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mc_learn_finish_color))
            itemDesc.setTextColor(ContextCompat.getColor(mContext, R.color.mc_tv_have_to_learn_type))
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.mc_tv_have_to_learn_time))
        } else {
            itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mc_main_title_color))
            itemDesc.setTextColor(ContextCompat.getColor(mContext, R.color.mc_recent_list_color))
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.mc_99))

        }

        // item_last_learn is shown when isFendeVik is true and removed from the layout otherwise.
        helper.setGone(R.id.item_last_learn, item.isFendeVik)
        // The hint is hidden on every bind because only a not-started live row turns it back on,
        // inside initLive.
        tvNotLive.hide()
        when (resourceType) {
            //文章
            1 -> {
                btnItemPlay.hide()
                tvStatus.hide()
                animat.hide()
                tvStartTime.text = getDesTime(item.startAt, item.viewCount)
                itemDesc.text = getString2(R.string.mc_it_template_default)
            }
            //音频
            2 -> {
                btnItemPlay.show()
                tvStatus.hide()
                animat.hide()
                itemDesc.text = getString2(R.string.mc_audio_text)
                tvStartTime.text = getDesTime(item.startAt, item.viewCount)
                btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon)
                // A playing item gets the pause icon and the playing title color, replacing the
                // icon and the finish-based color set earlier.
                if (item.isPlaying) {
                    itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mc_audio_play_color))
                    btnItemPlay.setImageResource(R.mipmap.mc_fm_item_pause_icon)
                } else {
                    btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon)
                }
            }
            //视频
            3 -> {
                btnItemPlay.show()
                tvStatus.hide()
                animat.hide()
                itemDesc.text = getString2(R.string.mc_video_text)
                tvStartTime.text = getDesTime(item.startAt, item.viewCount)
                btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon)
            }
            //直播
            4 -> {
                // Live rows start with the play button and animation hidden and the status label
                // shown. initLive then adjusts each of these for aliveStatus.
                btnItemPlay.hide()
                animat.hide()
                tvStatus.show()
                initLive(animat, btnItemPlay, tvStatus, tvStartTime, tvNotLive, item)
                itemDesc.text = getString2(R.string.mc_live_type)
            }
            //电子书
            20 -> {
                btnItemPlay.hide()
                tvStatus.hide()
                animat.hide()
                tvNotLive.hide()
                itemDesc.text = "电子书"
                tvStartTime.text = getDesTime(item.startAt, item.viewCount)
            }
            //AI互动课
            45 -> {
                btnItemPlay.hide()
                tvStatus.hide()
                animat.hide()
                tvNotLive.hide()
                itemDesc.text = "AI互动课"
                tvStartTime.text = getDesTime(item.startAt, item.viewCount)
            }
            else -> {
                btnItemPlay.hide()
                tvStatus.hide()
                animat.hide()
                itemDesc.text = ""
                tvStartTime.text = getDesTime(item.startAt, item.viewCount)
            }
        }
    }
}
