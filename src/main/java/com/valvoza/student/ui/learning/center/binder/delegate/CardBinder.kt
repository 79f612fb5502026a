/*
 * Binds the card entry of an InteractionItem into a list row created by onCreateViewHolder, whose
 * Holder looks up the row's views once. onBindViewHolder fills the title, count, image, time and
 * state button from the card's type, isStop and joined fields. It then sets new click listeners on
 * the row and the button, and both pass the current card to onItemClick. Only the row click
 * records an analytics event first. Rows are reused, so each bind must rewrite every view state it
 * changes, such as the button alpha.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.dpToPx
import com.valvoza.student.ui.learning.center.R
import app.course.link.model.HomeResponse
import app.ext2.ViewUtils
import app.ext2.onClick
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.loadImage
import app.learning.binding.toDateOnly
import app.shop.homepage.interaction.InteractionItem
import app.analytics.trackClickOther
import com.blankj.utilcode.util.ResourceUtils
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.textColor

/**
 * @Description 打卡
 */
class CardBinder : ItemViewBinder<InteractionItem, CardBinder.Holder>() {
    // 点击事件回调
    var onItemClick: ((item: HomeResponse.Data.Card?) -> Unit)? = null

    /**
     * Values of the card's joined field that pick the state button's look; isStop == 1 overrides
     * all of them.
     */
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_CARDED = 1
        const val STATUS_NOT_STARTED = 2
        const val STATUS_FINISHED = 3
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, item: InteractionItem) {
        // With a null card no view is rewritten, but the click listeners below are still set and
        // pass null to onItemClick.
        item.card?.let {
            holder.title.text = it.title
            // Type 0 fills a format string with myClockCount and doingDay, types 1 and 2 show
            // actorUserCount, and any other type leaves the count text as it was.
            when (it.type) {
                0 -> {
                    val fixedString = holder.holderString(R.string.learning_center_interaction_card_pro)
                    holder.count.text = String.format(fixedString, it.myClockCount, it.doingDay)
                }
                1, 2 -> holder.count.text = "${it.actorUserCount}人参与"
            }
            holder.image.loadImage(
                model = it.imgUrl,
                placeholder = R.mipmap.appui_def_image_rect,
                isForceReload = true,
                radius = holder.dpToPx(4f)
            )
            // 类型为 0，或类型为 2 且起始时间有效时显示活动时间
            ViewUtils.setVisible(
                holder.time,
                it.type == 0 || it.type == 2 && !it.activityStartAt.orEmpty().contains("0000-00-00 00:00:00")
            )
            // Since && binds tighter than ||, the check above always shows type 0 and shows type 2
            // only when its start time lacks the zero timestamp; this text is set either way,
            // joining the two toDateOnly dates.
            holder.time.text = toDateOnly(it.activityStartAt) + "至" + toDateOnly(it.activityStopAt)
            // 活动停止打卡时，展示结束状态
            if (it.isStop == 1) {
                val btnStopString = holder.holderString(R.string.learning_center_interaction_card_stop)
                // A stopped activity gets the normal background and colour, and alpha goes back to
                // 1 so a faded look from an earlier bind does not carry over.
                holder.stateButton.background = ResourceUtils.getDrawable(R.drawable.learning_center_btn_normal)
                holder.stateButton.text = btnStopString
                holder.stateButton.textColor = holder.holderColor(R.color.learning_center_nor_text_color)
                holder.stateButton.alpha = 1f
            } else {
                // 否则显示按钮对应的状态
                when (it.joined) {
                    // Idle uses the selected background with white text; a joined value outside
                    // these four constants leaves the button unchanged.
                    STATUS_IDLE -> {
                        val btnCardString = holder.holderString(R.string.learning_center_interaction_card)
                        holder.stateButton.background = ResourceUtils.getDrawable(R.drawable.learning_center_btn_selected)
                        holder.stateButton.text = btnCardString
                        holder.stateButton.textColor = holder.holderColor(R.color.white)
                        holder.stateButton.alpha = 1f
                    }
                    STATUS_CARDED -> {
                        val btnCardedString = holder.holderString(R.string.learning_center_interaction_carded)
                        holder.stateButton.background = ResourceUtils.getDrawable(R.drawable.learning_center_btn_normal)
                        holder.stateButton.text = btnCardedString
                        holder.stateButton.textColor = holder.holderColor(R.color.learning_center_nor_text_color)
                        holder.stateButton.alpha = 1f
                    }
                    // Not started keeps the selected look but fades the button to 0.3 alpha, which
                    // every other branch resets to 1.
                    STATUS_NOT_STARTED -> {
                        val btnUnStartString = holder.holderString(R.string.learning_center_interaction_card_un_start)
                        holder.stateButton.background = ResourceUtils.getDrawable(R.drawable.learning_center_btn_selected)
                        holder.stateButton.text = btnUnStartString
                        holder.stateButton.textColor = holder.holderColor(R.color.white)
                        holder.stateButton.alpha = 0.3f
                    }
                    STATUS_FINISHED -> {
                        val btnFinishString = holder.holderString(R.string.learning_center_interaction_card_finished)
                        holder.stateButton.background = ResourceUtils.getDrawable(R.drawable.learning_center_btn_normal)
                        holder.stateButton.text = btnFinishString
                        holder.stateButton.textColor = holder.holderColor(R.color.learning_center_nor_text_color)
                        holder.stateButton.alpha = 1f
                    }
                }
            }
        }
        // Listeners are replaced on every bind so they capture this item; the row click logs a
        // click on the interaction tools page before calling onItemClick.
        holder.itemView.onClick {
            // track 打卡
            this.trackClickOther(
                "page_id" to "C#app#raldanix#interact_tools",
                "page_name" to "互动工具页",
                "page_path" to "C端#APP#学习中心#互动工具页",
                "resource_type" to "打卡"
            )
            onItemClick?.invoke(item.card)
        }
        // Sends the same card as a row click but records no analytics event.
        holder.stateButton.onClick {
            onItemClick?.invoke(item.card)
        }
    }

    /**
     * attachToRoot is false so RecyclerView attaches the row itself while parent supplies the
     * layout params.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.learning_center_interaction_card_item, parent, false))
    }

    /**
     * Looks up the child views once per holder so every bind reuses these references.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        val count: TextView = itemView.findViewById(R.id.tv_count)
        val image: ImageView = itemView.findViewById(R.id.iv_image)
        val stateButton: Button = itemView.findViewById(R.id.btn_state)
    }
}
