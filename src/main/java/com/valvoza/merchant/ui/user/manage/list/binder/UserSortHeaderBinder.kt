/*
 * Shows a list of sort options in a grid inside one header row of a multitype list, with at most
 * one option marked ascending or descending. On bind, the item whose type matches the
 * constructor's initial sort becomes selected, and the initial sort is then cleared. A tap toggles
 * the tapped view, reports it through onSortSelected, records its index and direction, and rebinds
 * the whole inner grid.
 */
package com.valvoza.merchant.ui.user.manage.list.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valvoza.base.tools.ext.bindData
import com.valvoza.base.tools.ext.onItemClick
import com.valvoza.base.tools.ext.setGridLayout
import com.valvoza.merchant.core.ui.sort.SortTextView
import com.valvoza.merchant.ui.user.manage.R
import app.user.model.UserSortItem

import me.drakeet.multitype.ItemViewBinder

class UserSortHeaderBinder(
    private var initialSortType: Int? = null,
    private var initialSortAscending: Boolean = false,
) :
    ItemViewBinder<List<UserSortItem>, UserSortHeaderBinder.Holder>() {

    var onSortSelected: ((sort: UserSortItem, ascending: Boolean) -> Unit)? = null

    /**
     * -1 means no option is highlighted until the initial sort matches an item or the user taps
     * one.
     */
    private var selected: Int = -1
    private var selectedAscending: Boolean = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val v = inflater.inflate(R.layout.usm_header_user_sort, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(holder: Holder, item: List<UserSortItem>) {
        holder.sortLayout.setGridLayout(item.size)
        holder.sortLayout.bindData(
            item,
            R.layout.usm_item_user_sort
        ) { h, t, index ->
            val sortView = h.getView<SortTextView>(R.id.sortView)
            sortView.text = t.name
            // The initial sort is applied once, to the item whose type matches it
            initialSortType?.let {
                if (it == t.type) {
                    selected = index
                    selectedAscending = initialSortAscending
                    // Clearing it stops later rebinds from overriding a user's choice: after a tap
                    // on index 2, a refresh keeps index 2 rather than going back to the initial
                    // item.
                    initialSortType = null
                }
            }

            if (index == selected) {
                if (selectedAscending)
                    sortView.asc()
                else
                    sortView.desc()
            } else {
                sortView.invalid()
            }
        }
        holder.sortLayout.onItemClick<UserSortItem> { items, h, index ->
            val sortView = h.getView<SortTextView>(R.id.sortView)
            sortView.trigger()
            // Direction is read after trigger(), so the callback gets the toggled state.
            items.getOrNull(index)?.let { onSortSelected?.invoke(it, sortView.isAscending()) }
            selected = index
            selectedAscending = sortView.isAscending()
            // A full refresh is needed so the previously selected view is rebound and reset with
            // invalid().
            holder.sortLayout.adapter?.notifyDataSetChanged()
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sortLayout: RecyclerView = itemView.findViewById(R.id.sortLayout)
    }
}
