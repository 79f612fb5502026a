package com.valvoza.student.ui.learning.center.adapter

import com.valvoza.student.ui.learning.center.model.TabItem
import me.drakeet.multitype.MultiTypeAdapter

/** The tab menu's grid: a copy of the manager's tabs, reordered by drags. */
class TabMenuAdapter : MultiTypeAdapter() {

    fun updateTabs(tabs: List<TabItem>) {
        items = tabs.toMutableList()
    }

    fun move(from: Int, to: Int): Boolean {
        if (from !in items.indices || to !in items.indices) return false
        val list = items.toMutableList()
        list.add(to, list.removeAt(from))
        items = list
        notifyItemMoved(from, to)
        return true
    }
}
