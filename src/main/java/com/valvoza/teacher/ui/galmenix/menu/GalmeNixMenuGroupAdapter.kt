/*
 * Shows a menu group's children in a RecyclerView, each child building and binding its own holder,
 * and rebinds one row when that child reports a change.
 */
package com.valvoza.teacher.ui.galmenix.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.galmenix.menu.dsl.MenuGroupItem
import app.ui.holder.BaseViewHolder2

/** Lists a menu group's children, each in its own layout; a child that changes is bound again. */
class GalmeNixMenuGroupAdapter(private val group: MenuGroupItem) : RecyclerView.Adapter<BaseViewHolder2>() {

    /**
     * Using the position as the view type gives every row its own holder kind, so holders are
     * never shared between positions.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = group.children[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder2, position: Int) {
        val item = group.children[position]
        // Set on every bind, it looks the changed child up by index and ignores one no longer in
        // the group.
        item.onMenuItemChangedInternal = { changed ->
            group.children.indexOf(changed).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
        }
        item.onBindViewHolder(holder)
    }

    override fun getItemCount() = group.children.size
}
