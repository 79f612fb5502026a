/*
 * Reacts to a checkbox change on one list row. It stores the new checked flag as 1 or 0 in the
 * adapter item, redraws that row, then syncs the select-all checkbox.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.widget.CheckBox
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.binder.AdapterProvider

internal class ItemCheckedListener(
    private val adapter: AdapterProvider,
    private val fragment: CourseBaseFragment
) : (Int, Boolean, Boolean) -> Unit {
    fun onItemChecked(position: Int, newChecked: Boolean, allChecked: Boolean) {
        // Position -1 means no single row changed, so the data is left alone and select-all is
        // cleared.
        if (position != -1) {
            adapter.data[position].checked = if (newChecked) 1 else 0
            adapter.notifyItemChanged(position)
        }

        fragment.requireView().findViewById<CheckBox>(AppRes.id.cb_select_all).isChecked =
            if (position == -1) false else allChecked
    }

    override fun invoke(position: Int, newChecked: Boolean, allChecked: Boolean) =
        onItemChecked(position, newChecked, allChecked)
}
