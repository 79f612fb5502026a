/*
 * Binds a sectioned catalog list for a RecyclerView, with one layout for header rows and another
 * for content rows. convertHead fills header rows, and convert hands each content row to
 * setExpandableChildItem. That method picks the row background, text colours and which views are
 * visible from values on item.t, and passes rows whose r() is 4 to initLive. The isShowCount flag
 * is read by both getDesTime and initLive to decide whether the count suffix is added. Through the
 * ItemFilter interfaces, header rows are reported as sticky and given side padding when pinned.
 */
package com.valvoza.student.ui.ixdelia.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.student.ui.ixdelia.R
import com.valvoza.student.ui.ixdelia.model.big.SectionItem

import app.ext2.ViewUtils
import app.ext2.hide
import app.ext2.setFakeBold
import app.ext2.show
import app.player.TimeUtils
import app.core.kit.formatDate
import ixdelia.listener.ItemFilter
import ui.dpFloatToPx
import app.ext2.getString2

import java.util.ArrayList

class SolnoTecCatalogAdapter :
    BaseSectionQuickAdapter<SectionItem, BaseViewHolder>(
        R.layout.mc_item_content_big,
        R.layout.mc_item_header_big,
        ArrayList()
    ), ItemFilter, ItemFilter.ViewAttachListener {
    /**
     * When false, neither getDesTime nor the ended-live text in initLive adds the " | N次学习"
     * suffix. Set it before rows bind, because rows already on screen are not redrawn by this
     * setter.
     */
    var isShowCount: Boolean = true

    override fun convertHead(helper: BaseViewHolder, item: SectionItem) {
        // 设置header
        helper.setText(R.id.title, item.header)
        val title = helper.getView<TextView>(R.id.title)
        setFakeBold(title)
    }

    override fun convert(helper: BaseViewHolder, item: SectionItem) {
        setExpandableChildItem(helper, item);
    }


    /**
     * Joins the formatted start time and the count. If startLearnTime is null and staffCount is 5
     * with isShowCount true, the result begins with the separator: " | 5次学习". A count of 0 or less
     * adds nothing, so a null time with a zero count gives an empty string.
     */
    private fun getDesTime(startLearnTime: String?, staffCount: Int): String {
        val sb = StringBuffer()
        if (startLearnTime != null) sb.append(formatDate(startLearnTime))
        if (staffCount > 0 && isShowCount) {
            sb.append(" | ")
            sb.append(staffCount.toString() + "次学习")

        }
        return sb.toString();
    }


    /**
     * View holders are reused, so every view whose state depends on the item is set explicitly for
     * each branch here. Otherwise a recycled row would keep the visibility, colour or icon of the
     * item it showed before.
     */
    private fun setExpandableChildItem(helper: BaseViewHolder, item: SectionItem) {
        // Chooses the container background from j(): 0 normal, 1 top, 2 bottom, 3 the plain
        // drawable. Any other value leaves whatever background the holder already had.
        when (item.t.j()) {
            0 -> helper.setBackgroundRes(
                R.id.item_container,
                R.drawable.mc_expandable_item_bg_nomal
            )

            1 -> helper.setBackgroundRes(
                R.id.item_container,
                R.drawable.mc_expandable_item_bg_top
            )

            2 -> helper.setBackgroundRes(
                R.id.item_container,
                R.drawable.mc_expandable_item_bg_bottom
            )

            3 -> helper.setBackgroundRes(R.id.item_container, R.drawable.mc_expandable_item_bg)
        }
        val title = helper.getView<TextView>(R.id.text)
        val btnItemPlay = helper.getView<ImageView>(R.id.btn_item_play)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val descView = helper.getView<TextView>(R.id.item_desc)
        val timeView = helper.getView<TextView>(R.id.tv_start_time)
        val animationView = helper.getView<LottieAnimationView>(R.id.animation_view)
        val tvNotLive = helper.getView<TextView>(R.id.tv_not_live)

        ViewUtils.setSize(btnItemPlay, dpFloatToPx(20F))
        title.text = item.t.u();

        setFakeBold(title);
        setFakeBold(descView);
        setFakeBold(tvNotLive);
        setFakeBold(tvStatus);

        val isChapter = item.t.r();
        // Both branches set the gap line, so a recycled row never keeps the previous item's
        // visibility.
        if (!item.t.s()) {
            helper.setVisible(R.id.gap_line, false)
        } else {
            helper.setVisible(R.id.gap_line, true)
        }
        // Only rows whose r() is 2 get a click listener on the play button. Other rows have the
        // button marked non-clickable so taps are not delivered for it.
        if (isChapter == 2) {
            helper.addOnClickListener(R.id.btn_item_play);

        } else {
            val view = helper.getView<View>(R.id.btn_item_play)
            view.isClickable = false
        }
        // Every content row reports taps on its container, whatever its r() value.
        helper.addOnClickListener(R.id.item_container);

        // Base colours for title, description and time. In the r() == 2 branch below, the title
        // colour may be overwritten when F() is true, so this block must run first.
        if (item.t.C() == 1) {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.mc_learn_finish_color));
            descView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.mc_tv_have_to_learn_type
                )
            );
            timeView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.mc_tv_have_to_learn_time
                )
            );
        } else {
            title.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.mc_main_title_color
                )
            );
            descView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.mc_recent_list_color
                )
            );
            timeView.setTextColor(ContextCompat.getColor(mContext, R.color.mc_99));
        }
        // setGone hides the last-learn marker when E() is true and shows it otherwise.
        helper.setGone(R.id.item_last_learn, item.t.E())
        // Reset before the switch because only the live path in initLive may show this view again.
        hide(tvNotLive)
        when (isChapter) {
            1 -> {//图文
                hide(btnItemPlay)
                hide(tvStatus)
                hide(animationView)
                timeView.text = getDesTime(item.t.t(), item.t.B());
                descView.text = getString2(R.string.mc_it_template_default)
            }

            2 -> {
                //音频
                show(btnItemPlay)
                hide(tvStatus)
                hide(animationView)
                descView.text = getString2(R.string.mc_audio_text)
                timeView.text = getDesTime(item.t.t(), item.t.B());

                // Playing state: highlights the title and shows the pause icon. Otherwise the play
                // icon is restored, which matters when a recycled row last showed pause.
                if (item.t.F()) {
                    title.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.mc_audio_play_color
                        )
                    );
                    btnItemPlay.setImageResource(R.mipmap.mc_fm_item_pause_icon);
                } else {
                    btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon);
                }


            }

            3 -> {
                show(btnItemPlay)
                hide(tvStatus)
                hide(animationView)
                descView.text = getString2(R.string.mc_video_text)
                timeView.text = getDesTime(item.t.t(), item.t.B());
                btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon);
            }

            // The play button and animation start hidden here. initLive then shows the animation
            // for c() values 1 and 4, and shows the button only for ended rows whose a() is 1.
            4 -> {
                hide(btnItemPlay)
                hide(animationView)
                show(tvStatus)
                descView.text = getString2(R.string.mc_live_type);
                initLive(animationView, btnItemPlay, tvStatus, timeView, tvNotLive, item)

            }
            20 -> {
                hide(btnItemPlay)
                hide(tvStatus)
                hide(animationView)
                hide(tvNotLive)
                descView.text = "电子书";
                timeView.text = getDesTime(item.t.t(), item.t.B());
            }
            45 -> {
                hide(btnItemPlay)
                hide(tvStatus)
                hide(animationView)
                hide(tvNotLive)
                descView.text = "AI互动课";
                timeView.text = getDesTime(item.t.t(), item.t.B());
            }
        }

    }

    /**
     * Fills the live-row views according to c(). Value 0 shows b() as the time and a hint label, 1
     * or 4 shows the on-air state with a running animation, and 2 or 3 shows the replay or
     * finished text. Any other value leaves the views as setExpandableChildItem left them.
     */
    private fun initLive(
        animat: LottieAnimationView,
        btnItemPlay: ImageView,
        tvStatus: TextView,
        tvStartTime: TextView,
        tvNotLive: TextView,
        item: SectionItem
    ) {
        when (item.t.c()) {
            0 -> {
                //未开始
                tvStartTime.text = item.t.b();
                hide(tvStatus)
                // The not-live label is shown only when TimeUtils returns a non-empty hint. Its
                // text is always the fixed about-to-begin string, not the hint itself.
                val remind = TimeUtils.getStartHint(item.t.b())
                if (remind == "") {
                    hide(tvNotLive)
                } else {
                    tvNotLive.text = getString2(R.string.mc_about_to_begin)
                    show(tvNotLive)
                }

            }

            1, 4 -> {
                //直播中
                tvStatus.text = getString2(R.string.mc_on_the_air);
                tvStartTime.text = item.t.t();
                show(animat)
                animat.playAnimation()
            }

            2, 3 -> {
                //已结束
                btnItemPlay.setImageResource(R.mipmap.mc_fm_item_play_icon);
                // Built like getDesTime but with a status word in front. For example, with a() =
                // 0, B() = 3 and isShowCount true, the text is the finished string followed by " |
                // 3次学习".
                val sb = StringBuffer()
                val remindRes =
                    if (item.t.a() == 1) R.string.mc_see_the_replay else R.string.mc_finished
                sb.append(getString2(remindRes))
                if (item.t.B() > 0 && isShowCount) {
                    sb.append(" | ")
                    sb.append(item.t.B().toString() + "次学习")
                }
                tvStartTime.text = sb.toString()
                hide(tvStatus)
                // The replay button is visible only when a() is 1, matching the replay wording
                // chosen above.
                if (item.t.a() == 1) {
                    show(btnItemPlay)
                } else {
                    hide(btnItemPlay)
                }
            }

            else -> {}
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        // 1092 is the section header view type
        val itemViewType = getItemViewType(position)
        // Only rows of this view type report true, so content rows are never pinned.
        return itemViewType == 1092;
    }

    override fun setupStickyHeaderView(stickyHeader: View) {
        // Adds 16dp of padding on the left and right, and none at the top or bottom, to the pinned
        // header view.
        val padding = dpFloatToPx(16F)
        stickyHeader.setPadding(padding, 0, padding, 0);
    }

    /**
     * No teardown work is done when a header is unpinned, so the padding set above is left on the
     * view.
     */
    override fun teardownStickyHeaderView(stickyHeader: View) {
    }
}
