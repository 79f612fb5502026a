/*
 * Binds a MeItem to one inflated row of a multitype list. The item's show flags set the visibility
 * of the cut-off line, arrow, divider, icon and middle text. The icon, type, desc and middle
 * fields fill the views. A click passes the item and its current position to the optional listener
 * and reports the click to Sensors analytics. The holder looks up its views once, and every bind
 * reuses them.
 */
package me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.ui.user.center.R
import com.valvoza.merchant.ui.user.center.model.MeItem

import app.ext2.setVisible
import ui.dpFloatToPx

import me.drakeet.multitype.ItemViewBinder

/**
 * When listener is null, a click is only reported to analytics and nothing else runs.
 */
class MeItemAdapter(
        var listener: ((item: MeItem, position: Int) -> Unit)? = null
) : ItemViewBinder<MeItem, MeItemAdapter.MeItemHolder>() {

    override fun onBindViewHolder(holder: MeItemHolder, item: MeItem) {
        holder.run {
            cutOffLine.visibility = if (item.showCutOffLine) View.VISIBLE else View.GONE
            arrowView.visibility = if (item.showArrow) View.VISIBLE else View.GONE
            lineView.visibility = if (item.showLine) View.VISIBLE else View.GONE
            iconView.visibility = if (item.showIcon) View.VISIBLE else View.GONE
            middleView.visibility = if (item.showMiddle) View.VISIBLE else View.GONE

            iconView.setVisible(item.icon != 0)
            iconView.setImageResource(item.icon)
            typeView.text = item.type
            descView.text = item.desc
            middleView.text = item.middle

            // Each bind replaces the previous listener. The position is read through
            // getPosition(holder) at click time rather than at bind time, so it follows moves made
            // after binding.
            itemLayout.setOnClickListener {
                listener?.invoke(item, getPosition(holder))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Holders are reused, so the else branch has to clear the padding. Without it, the
            // 16dp right padding of an indented row would carry over to a later row that is not
            // indented.
            if (item.indentLine) {
                lineView.setPadding(0, 0, 16f.dpFloatToPx, 0)
            } else {
                lineView.setPadding(0, 0, 0, 0)
            }

        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            MeItemHolder(inflater.inflate(R.layout.uci_me_item, parent, false))

    /**
     * Finds each view once when the row is inflated, so binds do no lookups.
     */
    inner class MeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cutOffLine: View = itemView.findViewById(R.id.v_cut_off_line)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val typeView: TextView = itemView.findViewById(R.id.tv_type)
        val descView: TextView = itemView.findViewById(R.id.tv_desc_info)
        val middleView: TextView = itemView.findViewById(R.id.tv_middle)
        val arrowView: ImageView = itemView.findViewById(R.id.iv_go)
        val lineView: View = itemView.findViewById(R.id.v_line)
        val itemLayout: ShapeLinearLayout = itemView.findViewById(R.id.sl_item)
    }

}
