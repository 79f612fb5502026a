/*
 * Shows each String in a multi-type list as a clickable row and reports the clicked view, the
 * string and its adapter position to the owner's callback.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext2.click
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.knowledge.R
import me.drakeet.multitype.ItemViewBinder

class KnowManageDlgBinder(val callback: (view: View, item: String, position: Int) -> Unit) : ItemViewBinder<String, KnowManageDlgBinder.KnowManageDlgHolder>() {
    override fun onBindViewHolder(holder: KnowManageDlgHolder, item: String) {
        holder.itemView.findViewById<ShapeTextView>(R.id.kld_manage_item_name).text = item
        // The listener covers the whole row, so a tap anywhere on it triggers the callback.
        holder.itemView.click {
            // The position is read when the tap happens, not at bind time, so a row moved by later
            // inserts or removals reports its current index.
            callback.invoke(it, item, getPosition(holder))
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent only supplies the
     * layout params.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KnowManageDlgHolder = KnowManageDlgHolder(inflater.inflate(R.layout.kld_manage_dlg_item, parent, false))

    inner class KnowManageDlgHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
