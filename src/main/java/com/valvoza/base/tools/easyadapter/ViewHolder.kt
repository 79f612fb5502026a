/*
 * Wraps an item view with lookups by id. The text setters return the holder, so calls can be
 * chained.
 */
package com.valvoza.base.tools.easyadapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val convertView: View get() = itemView

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) = apply { getView<TextView>(id).text = text }

    fun setTextColor(id: Int, color: Int) = apply { getView<TextView>(id).setTextColor(color) }
}
