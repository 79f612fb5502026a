/*
 * A RecyclerView adapter over a fixed list of red packet claim items, with one row per item
 * showing the nickname and amount. The list is read as given and never changed here.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.galmenix.plugin.context.LiveContext
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.RedpackResponse
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.redpack.utils.RedpackAmountFormatter

/** 红包领取记录：每人的昵称与金额。 */
class RedpackAdapter2(
    private val items: List<RedpackResponse.RedpackItem>,
    private val roomId: String,
    private val liveContext: LiveContext,
) : RecyclerView.Adapter<RedpackAdapter2.Holder>() {

    /**
     * The holder keeps no view references, so each bind looks the text views up again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.galmenix_redpack_rev_account_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.galmenix_redpack_rev_item_name).text = item.nickname
        holder.itemView.findViewById<TextView>(R.id.galmenix_redpack_rev_item_amount).text =
            "${RedpackAmountFormatter.format((item.amount ?: 0) * 0.01)}元"
    }
}
