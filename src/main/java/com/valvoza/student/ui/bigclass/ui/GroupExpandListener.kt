/*
 * Tells the fragment's footer adapter which child rows of a group appear or disappear when that
 * group is expanded or collapsed, counting them from the group's chapters in the adapter's
 * mGroups.
 */
package com.valvoza.student.ui.bigclass.ui

import com.valvoza.student.ui.bigclass.adapter.ExpandableAdapterNew

class GroupExpandListener(
    private val adapter: ExpandableAdapterNew,
    private val fragment: CourseFragment
) : (Boolean, Int) -> Unit {
    // An expanded group shows all of its children, a collapsed one only the first two
    override fun invoke(isExpand: Boolean, groupPosition: Int) {
        // With no groups loaded, nothing is notified.
        adapter.mGroups?.let {
            when {
                isExpand -> {
                    // Children after the first two are inserted, so five chapters means three rows
                    // at positions 2 to 4.
                    fragment.getFooterAdapter()?.notifyChildRangeInserted(groupPosition, 2,
                        it[groupPosition].chapters.size - 2)
                    fragment.getFooterAdapter()?.notifyChildRangeChanged(groupPosition, 0,
                        it[groupPosition].chapters.size)
                }
                else -> {
                    // Removes the rows added on expand, from position 2 to the end.
                    fragment.getFooterAdapter()?.notifyChildRangeRemoved(groupPosition, 2,
                        adapter.mGroups!![groupPosition].chapters.size - 2)
                    fragment.getFooterAdapter()?.notifyChildRangeChanged(groupPosition, 0, 2)
                }
            }
        }
    }
}
