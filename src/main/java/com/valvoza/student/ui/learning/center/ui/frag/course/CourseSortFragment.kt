/*
 * Shows a horizontal row of sort-name tags for the current resource type above the course list and
 * reloads the list when one is tapped. The page view model holds the current sort, and the tag
 * with the equal name gets the selected colours. initViews sets the default sort before base
 * setup. A tap resets paging if the sort changed, logs an analytics click, stores the sort, passes
 * it to the adapter provider and reloads.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.easyAdapter
import com.valvoza.base.tools.ext.getColorOf
import com.valvoza.base.tools.ext.setHorizontal
import com.valvoza.base.tools.ext.setLinearLayout
import com.valvoza.base.tools.ext.setOnItemClick
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.controller.ResourceTypeManager

class CourseSortFragment : CourseBaseFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupFilter() {
        // Any exception thrown while wiring the tag row is caught here and its result discarded,
        // so setup just stops at the failing step.
        runCatching {
            val list = requireView().findViewById<RecyclerView>(R.id.filter_rv).apply {
                setHorizontal(isHorizontal = true)
            }.apply {

                setLinearLayout()

                setupAdapter(CourseSortOptions.sortNames(resourceType()), R.layout.item_course_filter) { holder, item, _ ->
                    val cb = holder.itemView as ShapeTextView
                    val isSelected = item == pageViewModel().currentSort()
                    cb.text = item
                    cb.setSolidColor(
                        getColorOf(if (isSelected) R.color.filter_tag_selected_bg else R.color.filter_tag_normal_bg)
                    )
                    cb.setTextColor(
                        getColorOf(if (isSelected) R.color.filter_tag_selected_text else R.color.filter_tag_normal_text)
                    )
                }
            }

            list.setOnItemClick<String> { item, _, index ->

                // 标签内容更变
                if (pageViewModel().currentSort() != item[index]) {
                    // On a real change, auto load-more is switched off, the no-more-data state is
                    // cleared and the course list jumps to the top.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
                    requireView().findViewById<RecyclerView>(R.id.course_rv).scrollToPosition(0)
                    // Posted only when the value is exactly false; a null or already-true value is
                    // left unchanged.
                    if (stateViewModel().needRefresh().value == false) {
                        stateViewModel().needRefresh().postValue(true)
                    }
                    pageViewModel().setNoMore(false)
                }

                val path =
                    if (pageViewModel().isMyStudy()) "study#my_study_page" else "c_shop#shop_page"
                // The label joins the resource type name and the tapped sort as typeName/sortName.
                AnalyticsTracker.trackClick(
                    "$path",
                    "${ResourceTypeManager.getTypeName(resourceType())}/${item[index]}"
                )
                pageViewModel().selectSort(item[index])
                // Recent mode is on only for the 最近学习 sort.
                mAdapterProvider.setRecentMode(pageViewModel().currentSort() == "最近学习")
                mAdapterProvider.setSortName(pageViewModel().currentSort())
                list.easyAdapter().notifyDataSetChanged()
                reloadData()
            }

            // 滚动到当前选中的排序项
            val index = list.easyAdapter().dataList().indexOf(pageViewModel().currentSort())
            if (index != -1) {
                list.scrollToPosition(index)
            }

        }
    }


    override fun initViews() {
        // 增加默认的标签-最近学习
        pageViewModel().selectSort("最近学习")
        super.initViews()

        setupFilter()
    }
}
