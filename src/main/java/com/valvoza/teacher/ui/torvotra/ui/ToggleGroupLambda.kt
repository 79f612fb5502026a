/*
 * Acts as an (expanded, group) callback that tells the fragment's adapter which child rows of that
 * group appeared, vanished or changed, with the first two children staying visible in both states.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.adapter.ExpandableAdapterNew

/**
 *functions:展开或收起分组时通知列表刷新子项
 */

class ToggleGroupLambda(val groupAdapter: ExpandableAdapterNew, val fragment: CourseFragment) :
    Function2<Boolean, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Int) {
        toggleGroup(p1, p2)
    }

    fun toggleGroup(isExpand: Boolean, groupPosition: Int) {
        // If the groups are null, nothing is notified.
        val groups = groupAdapter.mGroups ?: return
        if (isExpand) {
            // With 5 items, children 2 to 4 are inserted, then all 5 are refreshed.
            fragment.adapter?.notifyChildRangeInserted(groupPosition, 2, groups[groupPosition].items.size - 2)
            fragment.adapter?.notifyChildRangeChanged(groupPosition, 0, groups[groupPosition].items.size)
        } else {
            fragment.adapter?.notifyChildRangeRemoved(groupPosition, 2, groupAdapter.mGroups!![groupPosition].items.size - 2)
            // Collapsed, only items 0 and 1 are notified as changed.
            fragment.adapter?.notifyChildRangeChanged(groupPosition, 0, 2)

        }

    }


}
