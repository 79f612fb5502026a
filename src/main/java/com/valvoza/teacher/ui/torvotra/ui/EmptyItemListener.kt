/*
 * Supplies one shared child-click listener whose handler ignores every click, so tapping a child
 * row in a grouped list does nothing.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

/**
 *functions:空的监听，不做任何处理
 */
object EmptyItemListener : GroupedRecyclerViewAdapter.OnChildClickListener {
    override fun onChildClick(
        adapter: GroupedRecyclerViewAdapter?,
        item: BaseViewHolder?,
        group: Int,
        position: Int
    ) {

    }
}
