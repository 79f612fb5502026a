/*
 * Shows a horizontal row of offline-filter tags above the course list and reloads the list
 * whenever a tag is tapped. Tag labels come from the page view model, and the tag equal to its
 * current offline filter gets the selected colours. A tap resets paging state if the filter
 * changed, stores the choice, repaints the tags and calls reloadData, which copies the filter into
 * the query before the base reload.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.easyAdapter
import com.valvoza.base.tools.ext.getColorOf
import com.valvoza.base.tools.ext.setHorizontal
import com.valvoza.base.tools.ext.setLinearLayout
import com.valvoza.base.tools.ext.setOnItemClick
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.learning.center.R

class CourseOfflineFragment : CourseBaseFragment() {

    private fun setupFilter() {

        val list = requireView().findViewById<RecyclerView>(R.id.filter_rv).apply {
            setHorizontal(isHorizontal = true)
        }.apply {

            setLinearLayout()

            // Selection is worked out at bind time against the view model, so notifyDataSetChanged
            // after a tap is enough to move the highlight.
            setupAdapter(pageViewModel().offlineFilterList(), R.layout.item_course_filter) { holder, item, _ ->
                val cb = holder.itemView as ShapeTextView
                val isSelected = item == pageViewModel().currentOfflineFilter()
                cb.text = item
                cb.setSolidColor(
                    getColorOf(if (isSelected) R.color.filter_tag_selected_bg else R.color.filter_tag_normal_bg)
                )
                cb.setTextColor(
                    getColorOf(if (isSelected) R.color.filter_tag_selected_text else R.color.filter_tag_normal_text)
                )
            }
        }

        list.setOnItemClick<String> { item, _, position ->

            showLoading()

            // 标签内容更变
            if (pageViewModel().currentOfflineFilter() != item[position]) {

                // Courses loaded under the old filter are dropped, and the next load is marked as
                // a fresh first page.
                if (mAdapterProvider.data.isNotEmpty()) {
                    (mAdapterProvider.data as ArrayList).clear()
                }
                stateViewModel().needRefresh().postValue(true)
                pageViewModel().setNoMore(false)
            }

            // Stored and reloaded even when the same tag is tapped again, so that tap still
            // refreshes the list.
            pageViewModel().selectOfflineFilter(item[position])
            list.easyAdapter().notifyDataSetChanged()
            reloadData()
        }

        // 滚动到当前选中的筛选项
        val index = list.easyAdapter().dataList().indexOf(pageViewModel().currentOfflineFilter())
        if (index != -1) {
            list.scrollToPosition(index)
        }
    }

    override fun initViews() {
        super.initViews()

        setupFilter()
    }

    override fun reloadData() {
        // The query must hold the filter before the base reload reads it.
        pageViewModel().updateQuery(offline = pageViewModel().currentOfflineFilter())
        super.reloadData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
