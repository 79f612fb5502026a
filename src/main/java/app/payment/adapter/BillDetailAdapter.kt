/*
 * Renders one bill detail row in a MultiType list. onCreateViewHolder inflates the row and caches
 * its four text views in a holder. onBindViewHolder then fills those views from a BillDetailItem,
 * taking the amount's sign and color from its sign field.
 */
package app.payment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payment.model.BillDetails
import com.valvoza.merchant.ui.payment.center.R
import java.text.DecimalFormat
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.textColor

/**
 * Used only to resolve the price colors while binding.
 */
class BillDetailAdapter(var context: Context): ItemViewBinder<BillDetails.BillDetailItem, BillDetailAdapter.BillDetailHolder>() {
    fun getLayoutRes() = R.layout.pay_bill_detail_item

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BillDetailAdapter.BillDetailHolder {
        val view = inflater.inflate(R.layout.pay_bill_detail_item, parent, false)
        return BillDetailHolder(view)
    }

    inner class BillDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView = itemView.findViewById(R.id.tv_type)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onBindViewHolder(holder: BillDetailAdapter.BillDetailHolder, item: BillDetails.BillDetailItem) {
        holder.typeView.text = item.type
        // Only sign 0 gets "+" and red; any other value, including the default 1, gets "-" and
        // black.
        if (item.sign == 0) {
            // The amount is divided by 100 before formatting, so 123456.0 shows "+1,234.56" and
            // 5.0 shows "+0.05"; the pattern groups thousands and keeps one integer digit and two
            // decimals.
            holder.priceView.text = "+" + DecimalFormat("###,##0.00").format((item.amount / 100))
            holder.priceView.textColor = context.resources.getColor(R.color.pay_red1)
        } else {
            holder.priceView.text = "-" + DecimalFormat("###,##0.00").format((item.amount / 100))
            holder.priceView.textColor = context.resources.getColor(R.color.pay_black1)
        }
        holder.descView.text = item.time
        holder.timeView.text = item.description
    }
}
