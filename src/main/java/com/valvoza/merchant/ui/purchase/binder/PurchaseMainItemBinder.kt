/*
 * Binds one SKU to a list row showing its code, a prefixed id, an icon picked by the numeric
 * skuName, and a nested three-column grid of its attribute strings. skuName is parsed as an
 * integer at several points, so a non-numeric value throws NumberFormatException during binding.
 * The host must call setOnItemClickListener before any tap on the action view.
 */
package com.valvoza.merchant.ui.purchase.binder

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.holderString
import app.ext2.onClick
import com.valvoza.base.tools.ext.gridLayout
import app.purchase.ui.bought.ServerItemAdapter
import com.valvoza.merchant.ui.purchase.R
import app.checkout.model.ProductConfig
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class PurchaseMainItemBinder : ItemViewBinder<ProductConfig.SkuItem, PurchaseMainItemBinder.PchMainHolder>() {

    inner class PchMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon : ImageView = itemView.findViewById(R.id.pch_server_icon_img)
        val count : TextView = itemView.findViewById(R.id.pch_server_count_tv)
        val name : TextView = itemView.findViewById(R.id.pch_server_name_tv)
        val detail : RecyclerView = itemView.findViewById(R.id.pch_server_detail_rv)
        val todo : TextView = itemView.findViewById(R.id.pch_server_todo_tv)
    }

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException on the first
     * action tap.
     */
    lateinit var mListen: (ProductConfig.SkuItem, Int) -> Unit
    fun setOnItemClickListener(listener: (ProductConfig.SkuItem, Int) -> Unit) {
        mListen = listener
    }

    override fun onBindViewHolder(holder: PchMainHolder, item: ProductConfig.SkuItem) {
        holder.count.text = item.skuCode
        SpannableStringBuilder().apply {
            append(holder.holderString(R.string.pch_version_item_prefix))
            append(item.skuId)
        }.also { holder.name.text = it }

        // Only type 6 shows the action button
        if (item.skuName.toInt() == 6) holder.todo.visibility = View.VISIBLE else holder.todo.visibility = View.GONE

        // getPosition runs at tap time, so the reported position follows the holder's current
        // place in the outer list.
        holder.todo.onClick { mListen(item, getPosition(holder)) }

        // Codes outside 1 to 8, such as 0 or 9, fall back to the same icon as code 1.
        val iconRes = when (item.skuName.toInt()) {
            1 -> R.mipmap.pch_online_course_icon
            2 -> R.mipmap.pch_terminal_icon
            3 -> R.mipmap.pch_marketing_icon
            4 -> R.mipmap.pch_aid_icon
            5 -> R.mipmap.pch_exclusive_icon
            6 -> R.mipmap.pch_face_to_face_icon
            7 -> R.mipmap.pch_shop_tool_icon
            8 -> R.mipmap.pch_live_icon
            else -> R.mipmap.pch_online_course_icon
        }
        holder.icon.setImageResource(iconRes)

        // A new adapter is built on every bind, so a recycled holder never shows the previous
        // SKU's attributes; only String entries are registered.
        MultiTypeAdapter().apply {
            register(String::class.java, ServerItemAdapter(item.skuName.toInt()))

            with(holder.detail) {
                gridLayout(3)
                (layoutManager as? GridLayoutManager)?.spanSizeLookup = SpanSizeLookup(item, this@apply)
                adapter = this@apply
            }

            items = item.attrs
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PchMainHolder {
        val view = inflater.inflate(R.layout.purchase_version_detail_item, parent, false)
        return PchMainHolder(view)
    }

    // Entries longer than six characters take the whole row of the three-column grid
    class SpanSizeLookup(private val item: ProductConfig.SkuItem, private val adapter: MultiTypeAdapter) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * A 10-character attribute spans all 3 columns and a 6-character one takes 1; a non-String
         * entry throws ClassCastException.
         */
        override fun getSpanSize(position: Int): Int {
            return if ((item.attrs[position] as String).length > 6) 3 else 1
        }
    }
}
