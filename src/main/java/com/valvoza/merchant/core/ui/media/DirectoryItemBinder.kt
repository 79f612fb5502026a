/*
 * Binds one directory row to a DirectoryListItem, filling the title, a type label, a duration or
 * live-status slot, a finish or progress slot and a lock icon. The caller sets currentResId to
 * mark the row being played and clickListener to receive clicks. Every visual property is set in
 * both branches of its condition, so a row's look depends only on the data and currentResId at
 * bind time. Clicks are filtered twice before reaching clickListener: taps on the current row are
 * ignored, and locked rows show a toast instead.
 */
package com.valvoza.merchant.core.ui.media

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.sdk.playsource.util.LessonLockMessages
import com.valvoza.base.tools.ext.colorOf
import app.ext2.gone
import app.ext2.setOnClick
import app.ext2.setVisible
import app.ext2.show
import app.ext2.showToast
import app.common.util.formatDuration
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.AppResources
import org.jetbrains.anko.textColor

class DirectoryItemBinder : MultiTypeBinder<DirectoryListItem>() {
    /**
     * Compared with each item's resId to highlight the matching row and to make taps on that row
     * do nothing.
     */
    var currentResId: String = ""
    /**
     * Receives the bind-time position only for clicks that pass the current-row and lock checks;
     * when null, those clicks are dropped after the checks.
     */
    var clickListener: ((position: Int) -> Unit)? = null

    override fun getLayoutId() = AppResources.Layout2.itemDirectory

    override fun AdapterHolder.onBindData(data: DirectoryListItem, position: Int) {
        containerView.findViewById<TextView>(AppResources.Id.title).text =
            data.run {
                // With showSortNum true, sortNum 3 and title "Intro", the text becomes "3 Intro".
                if (showSortNum) "$sortNum $title" else title
            }
        // The current row gets a fixed light background and the accent title colour, whatever its
        // progress.
        if (currentResId == data.resId) {
            containerView.findViewById<LinearLayout>(AppResources.Id.container).setBackgroundColor(Color.parseColor("#F5F9FF"))
            containerView.findViewById<TextView>(AppResources.Id.title)
                .textColor = colorOf(com.valvoza.merchant.core.ui.AppResources.Color2.accent)
        } else {
            containerView.findViewById<LinearLayout>(AppResources.Id.container).setBackgroundColor(colorOf(com.valvoza.merchant.core.ui.AppResources.Color2.background))
            // Only rows that are unfinished with progress below 100 use the primary colour. For
            // example, progress 100 with finished false still gets the secondary colour.
            containerView.findViewById<TextView>(AppResources.Id.title)
                .textColor = colorOf(if (!data.finished && data.learnProgress < 100) com.valvoza.merchant.core.ui.AppResources.Color2.textPrimary else com.valvoza.merchant.core.ui.AppResources.Color2.textSecondary)
        }
        containerView.findViewById<ShapeTextView>(AppResources.Id.elective).apply {
            setVisible(data.isElective)
        }
        // Codes 11 and 15 share a label. Any code not listed gives an empty label, but the view
        // stays visible.
        containerView.findViewById<TextView>(AppResources.Id.typeLabel).text = when (data.resType) {
            1 -> {
                "图文"
            }
            2 -> {
                "音频"
            }
            3 -> {
                "视频"
            }
            4 -> {
                "直播"
            }
            5 -> {
                "会员"
            }
            6 -> {
                "专栏"
            }
            7 -> {
                "圈子"
            }
            8 -> {
                "大专栏"
            }
            9 -> {
                "活动"
            }
            10 -> {
                "问答"
            }
            11, 15 -> {
                "作业"
            }
            13 -> {
                "表单"
            }
            14 -> {
                "测试互动"
            }
            16 -> {
                "打卡"
            }
            20 -> {
                "电子书"
            }
            25 -> {
                "训练营"
            }
            27 -> {
                "考试"
            }
            29 -> {
                "线下课"
            }
            34 -> {
                "练习"
            }
            35 -> {
                "班课"
            }
            45 -> {
                "AI互动课"
            }
            50 -> {
                "课程"
            }
            51 -> {
                "文档"
            }
            82 -> {
                "课堂互动"
            }
            else -> {
                ""
            }
        }
        // The duration and its divider always share visibility, so a duration of 0 or less hides
        // both.
        if (data.duration > 0) {
            containerView.findViewById<TextView>(AppResources.Id.duration).show()
            containerView.findViewById<TextView>(AppResources.Id.duration).text = data.duration.formatDuration()
            containerView.findViewById<View>(AppResources.Id.divider1).show()
        } else {
            containerView.findViewById<TextView>(AppResources.Id.duration).gone()
            containerView.findViewById<View>(AppResources.Id.divider1).gone()
        }
        // The colour is reset on every bind because the live branch below may set it to the accent
        // colour.
        containerView.findViewById<TextView>(AppResources.Id.duration).textColor = colorOf(com.valvoza.merchant.core.ui.AppResources.Color2.textSecondary)
        // Live resources show their live status in place of the duration
        if (data.resType == 4) {
            // This branch overrides the duration slot even when duration is 0. Status values other
            // than 0 to 3 leave the duration-based state set above.
            when (data.aliveStatus) {
                0 -> {
                    containerView.findViewById<TextView>(AppResources.Id.duration).show()
                    containerView.findViewById<View>(AppResources.Id.divider1).show()
                    containerView.findViewById<TextView>(AppResources.Id.duration).text = data.aliveStartTime + " 开播"
                }
                1 -> {
                    containerView.findViewById<TextView>(AppResources.Id.duration).show()
                    containerView.findViewById<View>(AppResources.Id.divider1).show()
                    containerView.findViewById<TextView>(AppResources.Id.duration)
                        .text = "直播中"
                    containerView.findViewById<TextView>(AppResources.Id.duration).textColor = colorOf(com.valvoza.merchant.core.ui.AppResources.Color2.accent)
                }
                2, 3 -> {
                    containerView.findViewById<TextView>(AppResources.Id.duration).show()
                    containerView.findViewById<View>(AppResources.Id.divider1).show()
                    containerView.findViewById<TextView>(AppResources.Id.duration)
                        .text = if (data.playback) "支持回放" else "已结束"
                }
                else -> {
                }
            }
        }
        // The finished flag wins over progress. Progress 45 shows a percent label with 45, while
        // unfinished progress of 0 or 100 hides the slot and its divider.
        if (data.finished) {
            containerView.findViewById<TextView>(AppResources.Id.finishState).show()
            containerView.findViewById<View>(AppResources.Id.divider2).show()
            containerView.findViewById<TextView>(AppResources.Id.finishState)
                .text = getFinishLabel(data.resType)
        } else if (data.learnProgress in 1..99) {
            containerView.findViewById<TextView>(AppResources.Id.finishState).show()
            containerView.findViewById<View>(AppResources.Id.divider2).show()
            containerView.findViewById<TextView>(AppResources.Id.finishState)
                .text = "已学${data.learnProgress}%"
        } else {
            containerView.findViewById<TextView>(AppResources.Id.finishState).gone()
            containerView.findViewById<View>(AppResources.Id.divider2).gone()
        }
        if (data.lock) {
            containerView.findViewById<ImageView>(AppResources.Id.lock).show()
        } else {
            containerView.findViewById<ImageView>(AppResources.Id.lock).gone()
        }

        itemView.setOnClick {
            // A tap on the current row returns before the lock check, so no toast appears for it.
            if (data.resId == currentResId) {
                return@setOnClick
            }
            // A non-null message means the item cannot be opened. The message is shown as a toast
            // and the listener is skipped.
            LessonLockMessages.getLockMessage(
                data.lock,
                data.unlockMode,
                data.unLockDate, false
            )?.let {
                it.showToast()
                return@setOnClick
            }
            // The position comes from the closure at bind time, not from a lookup at click time.
            clickListener?.invoke(position)
        }
    }

    // Task-like resource types are "completed" rather than "learned"
    private fun getFinishLabel(resType: Int): String {
        // This is only consulted when data.finished is true. The seven listed codes get one label,
        // and every other code gets the other.
        return when (resType) {
            11,
            13,
            14,
            15,
            16,
            27,
            34 -> {
                "已完成"
            }
            else -> {
                "已学完"
            }
        }
    }
}
