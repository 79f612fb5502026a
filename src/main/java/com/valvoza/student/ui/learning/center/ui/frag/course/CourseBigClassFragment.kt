/*
 * Adds an optional filter list of big-class labels above the course list from CourseBaseFragment,
 * shown and wired only when the view model enables it. Each row's colors come from comparing its
 * label with the stored selection; a tap stores the new selection, rebinds the rows and reloads
 * the data.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import androidx.recyclerview.widget.RecyclerView
import ui.getColor
import com.valvoza.base.tools.ext.getEasyAdapter
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.tools.ext.setOnItemClick
import app.ext2.setVisible
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.R

class CourseBigClassFragment : CourseBaseFragment() {

    override fun initView() {
        super.initView()
        initBigClassFilter()
    }

    private fun initBigClassFilter() {
        val filterRv = requireView().findViewById<RecyclerView>(AppRes.ViewIds.filter_rv)
        // Visibility uses the same flag as the block below, so a disabled filter stays hidden and
        // never gets an adapter or click handler.
        filterRv.setVisible(viewModel.isBigClassFilterEnabled)

        if (viewModel.isBigClassFilterEnabled) {
            filterRv.setLinearLayoutManager()
            filterRv.setupAdapter(viewModel.bigClassList, AppRes.IntRes.item_filter) { holder, item, _ ->
                holder.itemView.findViewById<ShapeTextView>(R.id.filter_label).apply {
                    text = item
                    val isSelected = item == viewModel.selectedBigClass
                    setSolidColor(getColor(filterRv, if (isSelected) AppRes.ColorRes2.filter_selected_bg else AppRes.ColorRes2.filter_normal_bg))
                    setTextColor(getColor(filterRv, if (isSelected) AppRes.ColorRes2.filter_selected_text else AppRes.ColorRes2.filter_normal_text))
                }
            }
            filterRv.setOnItemClick { it, view, position ->
                viewModel.selectBigClass(it[position])

                // A full rebind is needed because both the previously selected row and the tapped
                // row must change colors.
                filterRv.getEasyAdapter().notifyDataSetChanged()
                reloadData()
            }

            // indexOf returns -1 when the selection is not in the list, so nothing scrolls; with
            // [A, B, C] and selection C it scrolls to position 2.
            filterRv.getEasyAdapter().getData().indexOf(viewModel.selectedBigClass)
                .takeIf { it != -1 }?.let {
                    filterRv.scrollToPosition(it)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
