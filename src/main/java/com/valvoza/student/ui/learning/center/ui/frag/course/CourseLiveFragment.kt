/*
 * Shows an always-visible list of live filter labels above the course list from
 * CourseBaseFragment. Each row is highlighted when its label equals the view model's selectedLive.
 * A tap stores the new selection, rebinds every row so the highlight moves, and reloads the data.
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

class CourseLiveFragment : CourseBaseFragment() {

    override fun initView() {
        super.initView()
        initLiveFilter()
    }

    private fun initLiveFilter() {
        val filterRv = requireView().findViewById<RecyclerView>(AppRes.ViewIds.filter_rv)
        filterRv.setVisible(true)

        filterRv.setLinearLayoutManager()
        filterRv.setupAdapter(viewModel.liveList, AppRes.IntRes.item_filter) { holder, item, _ ->
            holder.itemView.findViewById<ShapeTextView>(R.id.filter_label).apply {
                text = item
                // Compared at bind time, so rows follow selectedLive whenever they are rebound.
                val isSelected = item == viewModel.selectedLive
                setSolidColor(getColor(filterRv, if (isSelected) AppRes.ColorRes2.filter_selected_bg else AppRes.ColorRes2.filter_normal_bg))
                setTextColor(getColor(filterRv, if (isSelected) AppRes.ColorRes2.filter_selected_text else AppRes.ColorRes2.filter_normal_text))
            }
        }
        filterRv.setOnItemClick { it, view, position ->
            viewModel.selectLive(it[position])

            filterRv.getEasyAdapter().notifyDataSetChanged()
            reloadData()
        }

        // When selectedLive is not in the list, indexOf gives -1 and no scroll happens; with a
        // list of [X, Y] and selection Y it scrolls to position 1.
        filterRv.getEasyAdapter().getData().indexOf(viewModel.selectedLive)
            .takeIf { it != -1 }?.let {
                filterRv.scrollToPosition(it)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
