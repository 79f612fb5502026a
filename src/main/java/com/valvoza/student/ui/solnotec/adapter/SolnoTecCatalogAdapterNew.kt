/*
 * Binds a sectioned catalog list with two kinds of rows. Header rows show a bold title. Content
 * rows are styled by resource type, learn state and position in group, and live entries are also
 * styled by live state. Binding flows from convert into setExpandableChildItem, which sets
 * background, colors and click listeners, then branches on resourceType. That branch hands live
 * entries to initLive and builds the shared date and count text in getDesTime. The class also
 * serves as a PositionFilter, marking positions whose view type is 1092 as sticky and padding the
 * pinned header view.
 */
package com.valvoza.student.ui.solnotec.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.column.LiveTimeUtils
import app.base.column.formatDate
import app.solnotec.listener.PositionFilter
import ui.dpFloatToPx
import app.base.common.res.getString2
import app.ext2.gone
import app.ext2.setFakeBold
import app.ext2.visible
import app.lib.ui.util.ClickAreaUtils
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.student.ui.solnotec.R
import com.valvoza.student.ui.solnotec.model.SectionItem

/**
 * The constructor passes the content row layout first, the header layout second, and starts from
 * an empty mutable list that is filled later.
 */
class SolnoTecCatalogAdapterNew: BaseSectionQuickAdapter<SectionItem, BaseViewHolder>(
    R.layout.bc_item_content_back,
    R.layout.bc_item_header,
    mutableListOf()
),
    PositionFilter,
    PositionFilter.ViewClickListener {
    /**
     * Read at bind time by getDesTime and by initLive's finished-live branch. A change therefore
     * affects only rows bound after it.
     */
    var isShowCount = true
    /**
     * Formats startAt, or uses an empty string if it is null, then appends the count suffix only
     * for positive counts while isShowCount is true. For example, viewCount 5 gives "<date> |
     * 5次学习", while viewCount 0 gives the date alone with no separator.
     */
    private fun getDesTime(startAt: String?, viewCount: Int): String {
        val sb = StringBuffer()
        sb.append(startAt?.let { formatDate(it) } ?: "")
        if (viewCount > 0 && isShowCount) {
            sb.append(" | ")
            sb.append("$viewCount" + "次学习")
        }
        return sb.toString()
    }

    private fun initLive(
        animat: LottieAnimationView,
        btnItemPlay: ImageView,
        tvStatus: TextView,
        tvStartTime: TextView,
        tvNotLive: TextView,
        item: SectionItem
    ) {
        // The type 4 caller has already hidden the play button, animation and not-live label and
        // shown tvStatus, so each branch changes only what differs. A liveState outside 0 to 4
        // leaves that preset state as it is.
        when (item.t.liveState) {
            0 -> {
                tvStartTime.text = item.t.liveStartTime
                tvStatus.gone()
                // The pre-start label appears only when LiveTimeUtils returns a non-empty hint for
                // liveStartTime.
                if (LiveTimeUtils.getStartHint(item.t.liveStartTime) != "") {
                    tvNotLive.text = getString2(R.string.bc_about_to_begin)
                    tvNotLive.visible()
                } else {
                    tvNotLive.gone()
                }
            }
            // States 1 and 4 keep tvStatus visible, as the caller left it, and start the Lottie
            // animation.
            1, 4 -> {
                tvStatus.text = getString2(R.string.bc_on_the_air)
                tvStartTime.text = item.t.liveStartTime
                animat.visible()
                animat.playAnimation()
            }
            // Here the start-time view shows a status label instead of a time. For example,
            // replayState 1 with viewCount 12 gives "<replay label> | 12次学习" and a visible play
            // button. Any other replayState shows the finished label and hides the button.
            2, 3 -> {
                btnItemPlay.setImageResource(R.mipmap.bc_fm_item_play_icon)
                val sb = StringBuffer()
                if (item.t.replayState == 1) {
                    sb.append(getString2(R.string.bc_see_the_replay))
                } else {
                    sb.append(getString2(R.string.bc_finished))
                }
                if (item.t.viewCount > 0 && isShowCount) {
                    sb.append(" | ")
                    sb.append("${item.t.viewCount}"+"次学习")
                }
                tvStartTime.text = sb.toString()
                tvStatus.gone()
                if (item.t.replayState == 1) {
                    btnItemPlay.visible()
                } else {
                    btnItemPlay.gone()
                }
            }
        }
    }

    private fun setExpandableChildItem(helper: BaseViewHolder, item: SectionItem) {

        // Background depends on the item's position inside its group
        when (item.t.positionInGroup) {
            // positionInGroup values 0 to 3 select the normal, top, bottom and plain backgrounds.
            // Any other value keeps whatever background the reused holder already had.
            0 -> {
                helper.setBackgroundRes(R.id.item_container, R.drawable.bc_expandable_item_bg_nomal)
            }
            1 -> {
                helper.setBackgroundRes(R.id.item_container, R.drawable.bc_expandable_item_bg_top)
            }
            2 -> {
                helper.setBackgroundRes(R.id.item_container, R.drawable.bc_expandable_item_bg_bottom)
            }
            3 -> {
                helper.setBackgroundRes(R.id.item_container, R.drawable.bc_expandable_item_bg)
            }
        }
        val title = helper.getView<TextView>(R.id.text)
        val btnItemPlay = helper.getView<ImageView>(R.id.btn_item_play)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val itemDesc = helper.getView<TextView>(R.id.item_desc)
        val tvStartTime = helper.getView<TextView>(R.id.tv_start_time)
        val animat = helper.getView<LottieAnimationView>(R.id.animation_view)
        val tvNotLive = helper.getView<TextView>(R.id.tv_not_live)
        // Widens the play button's touch area by 20dp, converted to pixels.
        ClickAreaUtils.expandClickArea(btnItemPlay, 20f.dpFloatToPx())
        title.text = item.t.title
        title.setFakeBold()
        itemDesc.setFakeBold()
        tvNotLive.setFakeBold()
        tvStatus.setFakeBold()
        val type = item.t.resourceType
        if(item.t.showGapLine){
            helper.setVisible(R.id.gap_line,true)
        }else{
            helper.setVisible(R.id.gap_line,false)
        }
        if(item.t.isFendeVik){
            helper.setGone(R.id.item_last_learn,true)
        }else{
            helper.setGone(R.id.item_last_learn,false)
        }
        // Only type 2, the branch that shows the audio text, reports play-button clicks to the
        // adapter's child click listener. For every other type the button is made non-clickable.
        if (type == 2) {
            helper.addOnClickListener(R.id.btn_item_play)
        } else {
            val vBtn = helper.getView<View>(R.id.btn_item_play)
            vBtn.isClickable = false
        }
        // Every content row reports clicks on its container, whatever its type.
        helper.addOnClickListener(R.id.item_container)
        // Colors are set before the type branch so that the playing type 2 case can override the
        // title color afterwards.
        if (item.t.learnState == 1) {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.bc_learn_finish_color))
            itemDesc.setTextColor(ContextCompat.getColor(mContext, R.color.bc_tv_have_to_learn_type))
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.bc_tv_have_to_learn_time))
        } else {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.bc_main_title_color))
            itemDesc.setTextColor(ContextCompat.getColor(mContext, R.color.bc_recent_list_color))
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.bc_99))

        }
        // Each handled type sets all four indicators (play button, status, animation, not-live
        // label) explicitly. Types other than 1, 2, 3, 4, 20 and 45 leave description, time and
        // indicators unchanged.
        when (type) {
            20 -> {
                (btnItemPlay).gone()
                (tvStatus).gone()
                (animat).gone()
                (tvNotLive).gone()
                itemDesc.text = "电子书"
                tvStartTime.text = getDesTime(item.t.startAt, item.t.viewCount)
            }
            3 -> {
                btnItemPlay.visible()
                tvStatus.gone()
                animat.gone()
                tvNotLive.gone()
                itemDesc.text = getString2(R.string.bc_video_text)
                tvStartTime.text = getDesTime(item.t.startAt, item.t.viewCount)
                btnItemPlay.setImageResource(R.mipmap.bc_fm_item_play_icon)
            }
            2 -> {
                btnItemPlay.visible()
                tvStatus.gone()
                animat.gone()
                tvNotLive.gone()
                itemDesc.text = getString2(R.string.bc_audio_text)
                tvStartTime.text = getDesTime(item.t.startAt, item.t.viewCount)
                // Must run after the learn-state coloring, otherwise the playing color would be
                // overwritten.
                if (item.t.isPlaying) {
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.bc_audio_play_color))
                    btnItemPlay.setImageResource(R.mipmap.bc_fm_item_pause_icon)
                } else {
                    btnItemPlay.setImageResource(R.mipmap.bc_fm_item_play_icon)
                }

            }
            // Indicators are reset first, then initLive adjusts them and the time text according
            // to liveState.
            4 -> {
                btnItemPlay.gone()
                animat.gone()
                tvStatus.visible()
                tvNotLive.gone()
                initLive(animat, btnItemPlay, tvStatus, tvStartTime, tvNotLive, item)
                itemDesc.text = getString2(R.string.bc_live_type)
            }
            45->{
                (btnItemPlay).gone()
                (tvStatus).gone()
                (animat).gone()
                (tvNotLive).gone()
                itemDesc.text = "AI互动课"
                tvStartTime.text = getDesTime(item.t.startAt, item.t.viewCount)
            }
            1 -> {
                (btnItemPlay).gone()
                (tvStatus).gone()
                (animat).gone()
                (tvNotLive).gone()
                tvStartTime.text = getDesTime(item.t.startAt, item.t.viewCount)
                itemDesc.text = getString2(R.string.bc_it_template_default)
            }
        }
    }

    /**
     * Called by the sticky-header support through PositionFilter. Only rows whose view type equals
     * 1092 are pinned.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == 1092
    }

    /**
     * Adds 16dp of horizontal padding to the header view while it is pinned.
     */
    override fun setupStickyHeaderView(stickyHeader: View) {
        val padding16dp = 16f.dpFloatToPx()
        stickyHeader.setPadding(padding16dp,0,padding16dp,0)
    }

    /**
     * Leaves the view untouched, so nothing set in setupStickyHeaderView is reverted here.
     */
    override fun teardownStickyHeaderView(stickyHeader: View) {

    }

    /**
     * Content rows only. Header rows go through convertHead instead.
     */
    override fun convert(helper: BaseViewHolder, item: SectionItem) {
        setExpandableChildItem(helper, item)
    }

    /**
     * Shows the section's header text and bolds it.
     */
    override fun convertHead(helper: BaseViewHolder, item: SectionItem) {
        helper.setText(R.id.title, item.header)
        val titleView = helper.getView<View>(R.id.title)
        (titleView as TextView).setFakeBold()
    }
}
