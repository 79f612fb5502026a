/*
 * Binds one ItemInfo row of a money list: its title, a time taken from item.icon, and an amount
 * formatted from item.subtitle whose color depends on its sign.
 */
package app.purchase.ui.bought

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.model.ItemInfo
import app.ext2.formatMoneyPlain
import com.valvoza.merchant.ui.purchase.R
import me.drakeet.multitype.ItemViewBinder

class GooseDotAdapter : ItemViewBinder<ItemInfo, GooseDotAdapter.GooseDotViewHolder>() {
    /**
     * ViewHolder绑定数据
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: GooseDotViewHolder, item: ItemInfo) {
        holder.title.text = item.title
        holder.time.text = item.icon
        holder.money.text = item.subtitle.toDouble().formatMoneyPlain()
        // The sign test reads the raw string rather than the parsed value, so "-12.5" gets the
        // first color and "30" the second. A color is set on every bind, so a recycled row never
        // keeps the previous row's color.
        if (item.subtitle.contains("-"))
            holder.money.setTextColor(Color.parseColor("#333333"))
        else
            holder.money.setTextColor(Color.parseColor("#FB6161"))
    }

    /**
     * 加载视图
     * @param inflater
     * @param parent
     */
    override fun onCreateViewHolder(        inflater: LayoutInflater, parent: ViewGroup
    ) = GooseDotViewHolder(
        inflater.inflate(
            R.layout.pch_item_goose_dot,
            parent, false
        )
    )

    /**
     * ViewHolder绑定控件
     *
     * @param itemView
     */
    inner class GooseDotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Views are looked up once per created holder, and each cast fails if the layout lacks the
        // id.
        var title: TextView = itemView.findViewById(R.id.tv_title) as TextView
        var money: TextView = itemView.findViewById(R.id.tv_money) as TextView
        var time: TextView = itemView.findViewById(R.id.tv_time) as TextView
    }

}
