/*
 * Renders one payment record row in a MultiType list. The holder caches four text views once for
 * each inflated row. onBindViewHolder fills them from a PayRecord, formatting the amount and
 * showing a placeholder when no operator name is set.
 */
package app.payment.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payment.model.PayRecord
import com.valvoza.merchant.ui.payment.center.R
import me.drakeet.multitype.ItemViewBinder

class RecordAdapter : ItemViewBinder<PayRecord, RecordAdapter.RecordHolder>() {
    fun getLayoutRes() = R.layout.pay_record_item

    override fun onCreateViewHolder(        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecordHolder {
        val view = inflater.inflate(R.layout.pay_record_item, parent, false)
        return RecordHolder(view)
    }

    inner class RecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val moneyView: TextView = itemView.findViewById(R.id.tv_money)
        val operatorView: TextView = itemView.findViewById(R.id.tv_operator)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onBindViewHolder(
        holder: RecordHolder,
        item: PayRecord
    ) {
        holder.titleView.text = "到账微信： ${item.time}"
        // The amount is divided by 100 and rounded to two decimals, so 1999.0 shows "¥19.99" and
        // 5.0 shows "¥0.05".
        holder.moneyView.text = "¥" + String.format("%.2f", item.amount * 1.0 / 100)
        // An empty name gets a dash placeholder rather than leaving the operator label blank.
        if (TextUtils.isEmpty(item.name)){
            holder.operatorView.text = "操作人：- -"
        }else{
            holder.operatorView.text = "操作人：${item.name}"
        }

        holder.timeView.text = item.type
    }
}
