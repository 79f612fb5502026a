/*
 * Renders each String item of a multitype list in its own code-built TextView with default
 * styling. The holder keeps that TextView, so binding only has to set the text.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/** The merge list's header row: the string item as plain text. */
class StringHeaderBinder : ItemViewBinder<String, StringHeaderBinder.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, item: String) {
        holder.textView.text = item
    }
}
