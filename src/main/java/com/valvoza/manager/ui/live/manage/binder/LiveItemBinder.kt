/*
 * Binds each LiveItem into a row of the live management list for the multitype adapter.
 * onCreateViewHolder inflates item_live_list and caches its views, and onBindViewHolder fills in
 * the status, type, shelf state and counters, then wires the click handlers. The row keeps no
 * callbacks of its own; every user action is forwarded to one of the nullable constructor lambdas,
 * with the item and the holder's adapter position read at click time. Most actions are first gated
 * by ShopInfoManager's expiry check. Both the action button and the more-menu dispatch by
 * comparing displayed labels with string resources, so labels and handlers must stay in step.
 */
package com.valvoza.manager.ui.live.manage.binder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.dp
import ui.getColor
import ui.getString
import com.valvoza.base.theme.ThemeColors
import app.ext2.colorOf
import app.ext2.gone
import app.ext2.highlightKeyword
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.manage.dialog.LiveMoreDialog
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.manager.ui.live.utils.formatCount
import app.ext2.formatMoney
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.ui.tools.formatText
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.textColor

/**
 * 直播管理列表绑定器
 */
class LiveItemBinder(
    private val context: Context,
    var showSubtitle: Boolean = false,
    var onItemClick: ((LiveItem) -> Unit)? = null,
    var onShare: ((LiveItem, Int) -> Unit)? = null,
    var onEnter: ((LiveItem, Int) -> Unit)? = null,
    var onRestart: ((LiveItem, Int) -> Unit)? = null,
    var onStop: ((LiveItem, Int) -> Unit)? = null,
    var onEdit: ((LiveItem, Int) -> Unit)? = null,
    var onWithdraw: ((LiveItem, Int) -> Unit)? = null,
    var onAdd: ((LiveItem, Int) -> Unit)? = null,
    var onCopy: ((LiveItem, Int) -> Unit)? = null,
    var onDelete: ((LiveItem, Int) -> Unit)? = null,
    var onStudentManage: ((LiveItem, Int) -> Unit)? = null
) : ItemViewBinder<LiveItem, LiveItemBinder.LiveItemViewHolder>() {

    /**
     * Keyword to highlight in titles. It is read only during a bind, so rows must be rebound
     * before a new value shows. A null or empty value disables highlighting even when showSubtitle
     * is true.
     */
    var subtitle: String? = null

    /**
     * Base more-menu labels, resolved once on first use and shared by all rows; their order is the
     * menu order. Each click copies this list before editing it, so the cached list stays the same
     * for every item.
     */
    private val actionEntries: List<String> by lazy {
        listOf(
            getString(R.string.live_action_type_edit),
            getString(R.string.live_action_type_withdrawn),
            getString(R.string.live_action_type_copy),
            getString(R.string.live_action_type_delete)
        )
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveItemViewHolder {
        val root = inflater.inflate(R.layout.item_live_list, parent, false)
        return LiveItemViewHolder(root)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LiveItemViewHolder, item: LiveItem) {
        // The string resources show that liveStatus 0, 1 and 2 mean not started, live and
        // finished. Any other value leaves the state label and action button as a previous bind
        // left them on a recycled holder.
        when (item.liveStatus) {
            0 -> {
                holder.liveStateText.text = getString(R.string.live_status_not_started)
                holder.liveStateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_status_not_started, 0, 0, 0)
                holder.liveStateText.textColor = ThemeColors.getColor(R.color.live_state_not_started)
                // Each branch that shows the button calls visible, because a recycled holder may
                // have been hidden by the finished-state branch.
                visible(holder.actionText)
                holder.actionText.text = getString(R.string.live_action_type_enter)
                holder.actionText.textColor = getColor(R.color.live_theme)
                holder.actionText.setStrokeColor(getColor(R.color.live_theme))
            }
            1 -> {
                holder.liveStateText.text = getString(R.string.live_status_living)
                holder.liveStateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_status_living, 0, 0, 0)
                holder.liveStateText.textColor = ThemeColors.getColor(R.color.live_text_normal)
                visible(holder.actionText)
                // While live, actionState 1 shows stop and 2 shows enter; other values keep the
                // button's previous label and colours.
                when (item.actionState) {
                    1 -> {
                        holder.actionText.text = getString(R.string.live_action_type_stop)
                        holder.actionText.textColor = getColor(R.color.live_text_normal)
                        holder.actionText.setStrokeColor(getColor(R.color.live_action_border))
                    }
                    2 -> {
                        holder.actionText.text = getString(R.string.live_action_type_enter)
                        holder.actionText.textColor = getColor(R.color.live_theme)
                        holder.actionText.setStrokeColor(getColor(R.color.live_theme))
                    }
                }
            }
            2 -> {
                holder.liveStateText.text = getString(R.string.live_status_finished)
                holder.liveStateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_status_finished, 0, 0, 0)
                holder.liveStateText.textColor = ThemeColors.getColor(R.color.live_text_normal)
                // For finished lives the restart button is hidden when the shop's product type
                // equals this fixed literal; otherwise it shows the restart label.
                if (ShopInfoManager.getProductType() == "\u8bd5\u7528\u7248") {
                    gone(holder.actionText)
                } else {
                    visible(holder.actionText)
                    holder.actionText.text = getString(R.string.live_action_type_restart)
                    holder.actionText.textColor = getColor(R.color.live_text_normal)
                    holder.actionText.setStrokeColor(getColor(R.color.live_action_border))
                }
            }
        }
        // The cover is center-cropped with 4dp corners and falls back to the placeholder drawable
        // when loading fails.
        holder.coverImage.loadImage(item.coverUrl, error = R.drawable.ic_live_cover_placeholder, centerCrop = true, radius = dp(4f))
        // Modes 0, 1 and 3 map to fixed labels, and mode 2 splits further on orientation 0 or 1.
        // Any other mode or orientation yields an empty label.
        holder.liveTypeText.text = when (item.mode) {
            0 -> "\u8bed\u97f3"
            1 -> "\u5f55\u64ad"
            2 -> when (item.orientation) {
                0 -> "\u6a2a\u5c4f"
                1 -> "\u7ad6\u5c4f"
                else -> ""
            }
            3 -> "ppt"
            else -> ""
        }
        // Each branch sets colour and stroke as a side effect and yields the label text.
        // shelfStatus 0 and every value other than 1 use the theme colour, while 1 uses the
        // off-shelf colour.
        holder.courseStateText.text = when (item.shelfStatus) {
            0 -> {
                holder.courseStateText.textColor = ThemeColors.getColor(R.color.live_theme)
                holder.courseStateText.setStrokeColor(ThemeColors.getColor(R.color.live_theme))
                "\u5DF2\u4E0A\u67B6"
            }
            1 -> {
                holder.courseStateText.textColor = ThemeColors.getColor(R.color.live_off_shelf)
                holder.courseStateText.setStrokeColor(ThemeColors.getColor(R.color.live_off_shelf))
                "\u5DF2\u4E0B\u67B6"
            }
            else -> {
                holder.courseStateText.textColor = ThemeColors.getColor(R.color.live_theme)
                holder.courseStateText.setStrokeColor(ThemeColors.getColor(R.color.live_theme))
                "\u5F85\u4E0A\u67B6"
            }
        }
        holder.titleText.text = item.title.formatText()
        // Counters carry fixed literal prefixes. subscribeCount goes through formatCount,
        // rewardAmount goes through formatMoney after a yuan sign, and startTime is shown as
        // given.
        holder.purchaseCountText.text = "\u8ba2\u9605\u91cf:${item.subscribeCount.formatCount()}"
        holder.rewardText.text = "\u6253\u8d4f\u91d1\u989d:\u00a5${item.rewardAmount.formatMoney()}"
        holder.startTimeText.text = "\u5f00\u64ad\u65f6\u95f4:${item.startTime}"

        // Runs after titleText has its text, since setting the text again would replace the
        // highlighted one. The non-null assertion holds because of the isNotNullOrEmpty check just
        // before.
        if (showSubtitle && subtitle.isNotNullOrEmpty()) {
            holder.titleText.highlightKeyword(subtitle!!, getColor(R.color.live_highlight))
        }


        // Each handler below captures the item of this bind. Positions come from
        // holder.adapterPosition at click time, which can be RecyclerView.NO_POSITION if the row
        // was removed in the meantime.
        holder.itemLayout.onClick { onItemClick?.invoke(item) }
        holder.shareText.onClick {
            // An expired shop gets a toast instead of the share callback.
            if (ShopInfoManager.isExpired()) {
                showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
            } else {
                onShare?.invoke(item, holder.adapterPosition)
            }
        }
        holder.actionText.onClick {
            // Dispatch compares the button's current text with string resources, so it follows
            // whatever the status branches above wrote. Text matching none of the three labels
            // does nothing.
            when (holder.actionText.text) {
                getString(R.string.live_action_type_enter) -> if (ShopInfoManager.isExpired()) {
                    showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                } else {
                    onEnter?.invoke(item, holder.adapterPosition)
                }
                // Stop is not gated by the expiry check, unlike enter and restart.
                getString(R.string.live_action_type_stop) -> onStop?.invoke(item, holder.adapterPosition)
                getString(R.string.live_action_type_restart) -> if (ShopInfoManager.isExpired()) {
                    showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                } else {
                    onRestart?.invoke(item, holder.adapterPosition)
                }
            }
        }
        holder.moreButton.onClick {
            // Example: for an item that is not on shelf, live, and a member with student
            // management status 1, the list goes [edit, withdrawn, copy, delete] to [edit, copy,
            // delete], then [edit, add, copy, delete], then gets stop and then student manage at
            // index 0, giving [student manage, stop, edit, add, copy, delete].
            val entries = ArrayList<String>()
            entries.addAll(actionEntries)
            if (item.shelfStatus != 0) {
                entries.remove(getString(R.string.live_action_type_withdrawn))
                entries.add(1, getString(R.string.live_action_type_add))
            }
            if (item.liveStatus == 1) {
                entries.add(0, getString(R.string.live_action_type_stop))
            }
            // A null member info yields null, which is not 1, so the entry is skipped.
            if (ShopInfoManager.getMemberInfo()?.studentManageStatus() == 1) {
                entries.add(0, getString(R.string.live_action_student_manage))
            }
            // The dialog returns the chosen label, which is matched against the same string
            // resources, so every menu label must be distinct.
            LiveMoreDialog.show(context, targetView = it, items = entries) { action, _ ->
                when (action) {
                    getString(R.string.live_action_type_stop) -> onStop?.invoke(item, holder.adapterPosition)
                    getString(R.string.live_action_type_edit) ->
                        if (ShopInfoManager.isExpired()) {
                            showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                        } else when {
                            item.mode == 1 -> showToast("\u5F55\u64AD\u76F4\u64AD\u4E0D\u652F\u6301\u7F16\u8F91")
                            item.mode == 3 -> showToast("ppt\u76F4\u64AD\u4E0D\u652F\u6301\u7F16\u8F91")
                            else -> onEdit?.invoke(item, holder.adapterPosition)
                        }
                    getString(R.string.live_action_type_withdrawn) ->
                        if (ShopInfoManager.isExpired()) {
                            showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                        } else {
                            onWithdraw?.invoke(item, holder.adapterPosition)
                        }
                    getString(R.string.live_action_type_add) ->
                        if (ShopInfoManager.isExpired()) {
                            showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                        } else {
                            onAdd?.invoke(item, holder.adapterPosition)
                        }
                    getString(R.string.live_action_type_copy) ->
                        if (ShopInfoManager.isExpired()) {
                            showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                        } else when {
                            item.mode == 1 -> showToast("\u5F55\u64AD\u76F4\u64AD\u4E0D\u652F\u6301\u590D\u5236")
                            item.mode == 3 -> showToast("ppt\u76F4\u64AD\u4E0D\u652F\u6301\u590D\u5236")
                            else -> onCopy?.invoke(item, holder.adapterPosition)
                        }
                    getString(R.string.live_action_type_delete) ->
                        if (ShopInfoManager.isExpired()) {
                            showToast("\u5e97\u94fa\u5df2\u5230\u671f\uff0c\u8bf7\u53ca\u65f6\u8d2d\u4e70\u6b63\u5f0f\u7248\u672c")
                        } else {
                            onDelete?.invoke(item, holder.adapterPosition)
                        }
                    // Student management, like stop, skips the expiry check.
                    getString(R.string.live_action_student_manage) ->
                        onStudentManage?.invoke(item, holder.adapterPosition)
                }
            }
        }
    }

    /**
     * As an inner class, each holder keeps a reference to this binder. Views are looked up once
     * here and reused across binds.
     */
    inner class LiveItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val liveStateText: TextView = itemView.findViewById<ShapeTextView>(R.id.tv_live_state)
        val courseStateText: ShapeTextView = itemView.findViewById(R.id.tv_course_state)
        val liveTypeText: TextView = itemView.findViewById<ShapeTextView>(R.id.tv_live_type)
        val coverImage: ImageView = itemView.findViewById(R.id.iv_live_img)
        val titleText: TextView = itemView.findViewById(R.id.tv_live_title)
        val purchaseCountText: TextView = itemView.findViewById(R.id.tv_purchase_count)
        val rewardText: TextView = itemView.findViewById(R.id.tv_reward_amount)
        val startTimeText: TextView = itemView.findViewById(R.id.tv_start_time)
        val shareText: TextView = itemView.findViewById<ShapeTextView>(R.id.tv_share_live)
        /**
         * actionText and courseStateText are typed as ShapeTextView because the bind calls
         * setStrokeColor on them; the other views only need TextView, ImageView or View.
         */
        val actionText: ShapeTextView = itemView.findViewById(R.id.tv_action_live)
        val moreButton: ImageView = itemView.findViewById<ImageButton>(R.id.iv_more_action)
        val itemLayout: View = itemView.findViewById<ShapeLinearLayout>(R.id.liveItem)
    }

}
