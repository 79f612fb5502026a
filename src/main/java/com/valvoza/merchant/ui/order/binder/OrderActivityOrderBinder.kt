/*
 * Binds one OrderItem to an order row and hands taps on the row or on its send-out button to
 * listeners that the host sets. Both listeners are optional, and an unset one makes its tap do
 * nothing.
 */
package com.valvoza.merchant.ui.order.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.StringFormatter
import com.valvoza.merchant.ui.order.R
import com.valvoza.merchant.ui.order.model.OrderItem
import me.drakeet.multitype.ItemViewBinder

class OrderActivityOrderBinder : ItemViewBinder<OrderItem, OrderActivityOrderBinder.Holder>() {

    private var expressListener: ((OrderItem, Int) -> Unit)? = null
    private var detailListener: ((OrderItem, Int) -> Unit)? = null

    fun setExpressListener(listener: (OrderItem, Int) -> Unit) {
        expressListener = listener
    }

    fun setDetailListener(listener: (OrderItem, Int) -> Unit) {
        detailListener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_describe)
        val buyerView: TextView = itemView.findViewById(R.id.tv_name)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val sendOut: View = itemView.findViewById(R.id.srl_send_out)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.ord_order_item, parent, false))
    }

    /**
     * The description view shows channel, the buyer view source, the status view keyword and the
     * price view threshold after StringFormatter.formatMoney.
     */
    override fun onBindViewHolder(holder: Holder, item: OrderItem) {
        holder.nameView.text = item.channel
        holder.buyerView.text = item.source
        holder.timeView.text = item.startTime
        holder.statusView.text = item.keyword
        holder.priceView.text = "¥${StringFormatter.formatMoney(item.threshold)}"
        // The button shows only for the two shipping captions, the same texts as
        // STATUSEXT.WaitSipping and YetSipping; a recycled holder is set back to GONE for every
        // other keyword.
        holder.sendOut.visibility = if (item.keyword == "待发货" || item.keyword == "已发货") View.VISIBLE else View.GONE
        // The position is read at click time, not at bind time, so it stays right after rows move
        // without being rebound.
        holder.sendOut.setOnClickListener { expressListener?.invoke(item, getPosition(holder)) }
        holder.itemView.setOnClickListener { detailListener?.invoke(item, getPosition(holder)) }
    }
}
