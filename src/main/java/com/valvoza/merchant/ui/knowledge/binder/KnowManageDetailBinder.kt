/*
 * Renders one managed knowledge-content row in a multitype RecyclerView list and routes its taps
 * to five caller-supplied callbacks. onCreateViewHolder wraps each inflated row in a SmartSwipe
 * wrapper whose right drawer is a separate 84dp cancel view, and the holder caches the row's text
 * views. onBindViewHolder then chooses which action buttons show, fills the type label, title,
 * state and price text, and attaches click handlers. Every handler first checks the item's
 * isChecked and isVisible flags, and it shows a toast instead of calling back when either flag is
 * true.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.formatMoneyGrouped
import app.ext2.setOnClick
import app.ext2.toastText
import app.log.logDebugTagged
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SmartSwipeWrapper
import ui.dpToPx
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.model.KnowManageListData
import i.f.a.b.h.h_2
import me.drakeet.multitype.ItemViewBinder

/**
 * Each callback receives the tapped view, the bound item and the item's adapter position at the
 * moment of the tap.
 */
class KnowManageDetailBinder(
    val itemClickListener: (view: View, data: KnowManageListData.KnowManageItem, pos: Int) -> Unit,
    val off: (view: View, data: KnowManageListData.KnowManageItem, pos: Int) -> Unit,
    val timeUp: (view: View, data: KnowManageListData.KnowManageItem, pos: Int) -> Unit,
    val share: (view: View, data: KnowManageListData.KnowManageItem, pos: Int) -> Unit,
    val cancel: (view: View, data: KnowManageListData.KnowManageItem, pos: Int) -> Unit,

    ) :
    ItemViewBinder<KnowManageListData.KnowManageItem, KnowManageDetailBinder.KnowManageDetailHolder>() {

    override fun onBindViewHolder(
        holder: KnowManageDetailHolder,
        item: KnowManageListData.KnowManageItem
    ) {

        // The width value chooses the shelf button. Width 0 and width 2 show "下架" with no timed
        // button. Width 1 shows "上架", and it shows timeUpTv only when count is 6. Any other width
        // leaves both buttons' visibility and moveTv's text as a recycled holder last had them.
        if (item.width == 0) {
            holder.moveTv.visibility = View.VISIBLE
            holder.timeUpTv.visibility = View.GONE
            holder.moveTv.text = "下架"
        } else if (item.width == 1) {
            holder.moveTv.visibility = View.VISIBLE
            if (item.count == 6) {
                holder.timeUpTv.visibility = View.VISIBLE
            } else {
                holder.timeUpTv.visibility = View.GONE
            }
            holder.moveTv.text = "上架"
        } else if (item.width == 2) {
            holder.moveTv.visibility = View.VISIBLE
            holder.timeUpTv.visibility = View.GONE
            holder.moveTv.text = "下架"
        }
        holder.typeTv.text = getResourceNameByType(item.rank)
        holder.titleTv.text = item.cover
        // A sales value of -1 switches the label to the issue count. For example, sales -1 with
        // stock 12 gives "已更新12期".
        holder.stateTv.text = if (item.sales != -1) "访问量：" +item.sales else "已更新"+item.stock+"期"
        logDebugTagged("click is done " + item.height, "holder12")
        // recycled holders may still have the price hidden from a previous item
        holder.priceTv.visibility = View.VISIBLE
        // Clearing the text means that a row with both height and duration at -1 shows a visible
        // but empty price.
        holder.priceTv.text = ""
        // Height 3 hides the price. Any other value except -1 shows the price grouped with a "¥"
        // prefix, or "免费" when the price is 0 or less.
        if (item.height != -1) {
            if (item.height == 3) {
                holder.priceTv.visibility = View.GONE
            } else {
                if (item.price > 0) {
                    holder.priceTv.text = "¥" + formatMoneyGrouped(item.price)
                } else {
                    holder.priceTv.text = "免费"
                }
            }
        }
        // The duration check runs after the height check with the same rules, but it hides the
        // price on 2, so it can override height. For example, height 3 with duration 0 writes the
        // price text while the price stays hidden.
        if (item.duration != -1) {
            if (item.duration == 2) {
                holder.priceTv.visibility = View.GONE
            } else {
                if (item.price > 0) {
                    holder.priceTv.text = "¥" + formatMoneyGrouped(item.price)
                } else {
                    holder.priceTv.text = "免费"
                }
            }
        }
        // getPosition is evaluated when the click happens, so the callback gets the row's current
        // adapter position rather than its position at bind time.
        holder.mainItemLayout.setOnClick {
            if (!item.isChecked && !item.isVisible) {
                itemClickListener.invoke(holder.itemView, item, getPosition(holder))
            } else {
                "当前已被封禁或强制下架，不能编辑".toastText()
            }
        }
        holder.moveTv.setOnClick {
            if (!item.isChecked && !item.isVisible) {
                off.invoke(holder.moveTv, item, getPosition(holder))
            } else {
                "当前已被封禁或强制下架，不能编辑".toastText()
            }
        }
        holder.shareTv.setOnClick {
            if (!item.isChecked && !item.isVisible) {
                share.invoke(holder.shareTv, item, getPosition(holder))
            } else {
                "当前已被封禁或强制下架，不能编辑".toastText()
            }
        }
        holder.cancelView.setOnClick {
            if (!item.isChecked && !item.isVisible) {
                cancel.invoke(holder.cancelView, item, getPosition(holder))
            } else {
                "当前已被封禁或强制下架，不能编辑".toastText()
            }
        }
        holder.timeUpTv.setOnClick {//限时上架
            if (!item.isChecked && !item.isVisible) {
                timeUp.invoke(holder.moveTv, item, getPosition(holder))
            } else {
                "当前已被封禁或强制下架，不能编辑".toastText()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KnowManageDetailHolder {
        // Both layouts are inflated without attaching to the parent, so SmartSwipe can take the
        // row as its content and the cancel view as its drawer.
        val rootView = inflater.inflate(R.layout.kld_manager_detail_item, parent, false)
        val cancelView = inflater.inflate(R.layout.kld_cancel_connect_layout, parent, false)
        // The drawer gets a fixed 84dp width, converted to pixels using the parent's context, and
        // it fills the row's height.
        cancelView.layoutParams =
            SmartSwipeWrapper.LayoutParams(parent.context.dpToPx(84F), ViewGroup.LayoutParams.MATCH_PARENT)
        val wrapper = SmartSwipe.wrap(rootView)

            .addConsumer(h_2())
            .K2(true)
            .L2(true)
            .setRightDrawerView(cancelView)
            .wrapper
        // The wrapper, not rootView, becomes the holder's itemView, so RecyclerView lays out the
        // swipe container itself.
        return KnowManageDetailHolder(wrapper, cancelView)
    }

    /**
     * findViewById on the wrapper still finds the row's ids because the inflated row sits inside
     * the wrapper.
     */
    inner class KnowManageDetailHolder(itemView: View, cancelView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The cancel layout's root view must be a TextView, or this cast throws when the holder is
         * created.
         */
        val cancelView = cancelView as TextView
        val mainItemLayout: LinearLayout = itemView.findViewById(R.id.kld_main_item_layout)
        val typeTv: TextView = itemView.findViewById(R.id.kld_manage_type_tv)
        val titleTv: TextView = itemView.findViewById(R.id.kld_know_title_tv)
        val stateTv: TextView = itemView.findViewById(R.id.kld_manage_state_tv)
        val priceTv: TextView = itemView.findViewById(R.id.kld_manage_price_tv)
        val shareTv: TextView = itemView.findViewById(R.id.kld_manage_share_tv)
        val moveTv: TextView = itemView.findViewById(R.id.kld_manage_move_tv)
        val timeUpTv: TextView = itemView.findViewById(R.id.kld_manage_timeup_tv)

    }

    /**
     * Maps the item's rank code to its type label. A code of 0, 7 or any code not listed, such as
     * 9, gives an empty string.
     */
    fun getResourceNameByType(resourceType: Int): String {
        return when (resourceType) {
            0 -> ""
            1 -> "图文"
            2 -> "音频"
            3 -> "视频"
            4 -> "直播"
            5 -> "会员"
            6 -> "专栏"
            8 -> "大专栏"
            20 -> "电子书"
            else -> ""
        }
    }
}
