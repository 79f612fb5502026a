/*
 * Binds a String caption to a drop-down row and reports taps, by adapter position, to one optional
 * listener.
 */
package com.valvoza.merchant.ui.payment.center.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.merchant.ui.payment.center.R
import me.drakeet.multitype.ItemViewBinder

/** One caption of a drop-down list; a tap hands its position on. */
class ListDropDownBinder : ItemViewBinder<String, ListDropDownBinder.Holder>() {
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.ord_item_list_drop_down, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, item: String) {
        holder.textView.text = item
        /**
         * The position is looked up at click time, so it matches the row's current place.
         */
        holder.textView.setOnClickListener { onItemClick?.invoke(getPosition(holder)) }
    }
}
