/*
 * Shows each String in a multi-type list as a section title row with a "more" control, and reports
 * taps on that control to the owner's callback.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.click
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.knowledge.R
import me.drakeet.multitype.ItemViewBinder

class KnowManageTitleBinder(val more: (view: View, item: String, position: Int) -> Unit) : ItemViewBinder<String, KnowManageTitleBinder.KnowManageTitleHolder>() {
    override fun onBindViewHolder(holder: KnowManageTitleHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.kld_manage_title_tv).text = item
        // Only the "more" view gets the listener, so taps on the title text or on the rest of the
        // row do nothing.
        holder.itemView.findViewById<ShapeTextView>(R.id.kld_manage_more_tv).click {
            // The item passed is the title string itself, and its position is looked up at tap
            // time, so the callback sees the row's current index.
            more.invoke(it, item, getPosition(holder))
        }
    }

    /**
     * The row is not attached to parent here, because RecyclerView adds it later.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KnowManageTitleHolder = KnowManageTitleHolder(inflater.inflate(R.layout.kld_manager_title_item, parent, false))

    inner class KnowManageTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
