/*
 * Binds one service name string per row, tinting and shrinking any bracketed part and picking the
 * dot image from dotStyle. dotStyle applies to every row and can be reassigned.
 */
package app.purchase.ui.bought

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.colorSpan
import app.ext2.sizeSpan
import app.ext2.contextColor
import com.valvoza.merchant.ui.purchase.R
import me.drakeet.multitype.ItemViewBinder

class ServerItemAdapter(var dotStyle: Int) :
    ItemViewBinder<String, ServerItemAdapter.ServerItemViewHolder>() {

    override fun onBindViewHolder(holder: ServerItemViewHolder, item: String) {

        val spannableString = holder.nameText.run {
            // 括号（全角优先）之间的区间
            val range = item.indexOf(if (item.indexOf("（") == -1) "(" else "（")..item.indexOf(
                if (item.indexOf("）") == -1) ")" else "）"
            ) + 1

            // The range is rejected when either bracket is missing, because an index of -1 then
            // lies in the range or makes last 0. It is also rejected when the closing bracket
            // comes before the opening one. In those cases the plain string is shown.
            range.takeIf { !it.contains(-1) && it.last > it.first }
                ?.let {
                    item.colorSpan(it, holder.itemView.context.contextColor(R.color.pch_red_ff))
                        .sizeSpan(it, 0.85f)
                } ?: item
        }
        holder.nameText.text = spannableString

        // Only the value 5 selects the gold dot; every other value uses the normal one.
        if (dotStyle == 5) {
            holder.dotImage.setImageResource(R.mipmap.pch_server_gold_dot)
        } else {
            holder.dotImage.setImageResource(R.mipmap.pch_server_normal_dot)
        }
    }

    override fun onCreateViewHolder(        inflater: LayoutInflater,
        parent: ViewGroup
    ): ServerItemViewHolder {
        return ServerItemViewHolder(
            inflater.inflate(
                R.layout.purchase_server_item_layout,
                parent,
                false
            )
        )
    }

    inner class ServerItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.pch_server_item_name_tv)
        val dotImage: ImageView = itemView.findViewById(R.id.pch_server_item_dot_img)
    }
}
