/*
 * Binds one purchase order card in a MultiType RecyclerView list. Each bind builds a nested
 * adapter for the order's sub-items, shows the total converted from cents, and sets a status label
 * from the order's count value. Statuses 1 and 3 also show an action button. The owning screen
 * sets the three callback properties. A tap on a sub-item or on the card goes to onOrderItemClick,
 * and the action button goes to onPayNow or onCancelOrder. Positions are read when the click
 * happens.
 */
package com.valvoza.merchant.ui.order.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.addDivider
import app.ext2.hide
import app.ext2.onClick
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.show
import app.ext2.viewColor
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import ui.dpToPx
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.ui.order.R
import app.order.data.OrderInfo as PurchaseOrderItem

class PurchaseOrderItemBinder : ItemViewBinder<PurchaseOrderItem, PurchaseOrderItemBinder.Holder>() {

    /**
     * Each callback may stay null, and then the click does nothing. It receives the order and its
     * current adapter position.
     */
    var onOrderItemClick: ((PurchaseOrderItem, Int) -> Unit)? = null
    var onPayNow: ((PurchaseOrderItem, Int) -> Unit)? = null
    var onCancelOrder: ((PurchaseOrderItem, Int) -> Unit)? = null

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var srl: QMUIRelativeLayout = itemView.findViewById(R.id.srl)
        var timeView: TextView = itemView.findViewById(R.id.tv_time)
        var statusView: TextView = itemView.findViewById(R.id.tv_status)
        var orderList: RecyclerView = itemView.findViewById(R.id.ll_order)
        var priceView: TextView = itemView.findViewById(R.id.tv_orderPrice)
        var statusLayout: ShapeRelativeLayout = itemView.findViewById(R.id.srl_status)
        var jumpView: TextView = itemView.findViewById(R.id.tv_jump)
    }

    override fun onBindViewHolder(holder: Holder, item: PurchaseOrderItem) {
        // A new adapter on every bind means the sub-item click lambda captures this item, not an
        // item from an earlier bind of the recycled holder.
        val adapter = MultiTypeAdapter()

        adapter.register(
            PurchaseOrderItem.OrderItem::class.java,
            PurchaseSubOrderItemBinder().apply {
                // Position is read at click time, so it stays correct after rows above are
                // inserted or removed.
                onClick = { onOrderItemClick?.invoke(item, this@PurchaseOrderItemBinder.getPosition(holder)) }
            })

        holder.orderList.run {
            setLinearLayout()
            // Holders are recycled, so only the first bind adds the divider. Without this check,
            // each rebind would stack another decoration.
            if (itemDecorationCount == 0) addDivider(
                viewColor(R.color.ord_white),
                holder.dpToPx(16f)
            )
            this.adapter = adapter
        }

        adapter.apply {
            this.items = item.items
            notifyDataSetChanged()
        }

        // price is stored in cents
        holder.priceView.text = "%.2f".format(item.total.times(0.01))
        holder.timeView.text = item.orderName

        // A value outside 1–5 matches no branch. The text, colors, button visibility and listener
        // then stay as the previous bind of this holder left them.
        when (item.count) {
            1 -> { // 待支付
                holder.statusView.text = "待支付"
                holder.statusView.setTextColor(holder.statusView.viewColor(R.color.ord_red1))
                holder.jumpView.setTextColor(holder.statusView.viewColor(R.color.ord_blue))
                holder.statusLayout.setStrokeColor(holder.statusView.viewColor(R.color.ord_blue))
                holder.jumpView.text = "立即支付"
                holder.statusLayout.show()
                // The listener is set again on every bind so the callback gets this item and not a
                // recycled one.
                holder.statusLayout.onClick {
                    onPayNow?.invoke(item, getPosition(holder))
                }
            }
            2 -> { // 购买成功
                holder.statusView.text = "订购成功"
                holder.statusView.setTextColor(holder.statusView.viewColor(R.color.ord_gray13))
                holder.statusLayout.hide()
            }
            3 -> { // 审核中
                holder.statusView.text = "审核中"
                holder.statusView.setTextColor(holder.statusView.viewColor(R.color.ord_blue))
                holder.jumpView.setTextColor(holder.statusView.viewColor(R.color.ord_gray9))
                holder.statusLayout.setStrokeColor(holder.statusView.viewColor(R.color.ord_gray8))
                holder.jumpView.text = "取消订单"
                holder.statusLayout.show()
                holder.statusLayout.onClick {
                    onCancelOrder?.invoke(item, getPosition(holder))
                }
            }
            4 -> { // 订购失败
                holder.statusView.text = "订购失败"
                holder.statusView.setTextColor(holder.statusView.viewColor(R.color.ord_red1))
                holder.statusLayout.hide()
            }
            5 -> { // 订单已取消
                holder.statusView.text = "订单已取消"
                holder.statusView.setTextColor(holder.statusView.viewColor(R.color.ord_gray13))
                holder.statusLayout.hide()
            }
        }

        // Tapping anywhere on the card reports the same event as tapping a sub-item row.
        holder.srl.onClick {
            onOrderItemClick?.invoke(item, getPosition(holder))
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent only
        // supplies the layout params.
        val view = inflater.inflate(
            R.layout.ord_item_order_record,
            parent,
            false
        )
        return Holder(view)
    }
}
