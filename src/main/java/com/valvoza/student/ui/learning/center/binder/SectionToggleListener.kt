/*
 * Expands or collapses a section row in the adapter's list, flips its expanded flag, redraws, and
 * posts the new selection state to the view model.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.student.ui.learning.center.binder.xiaoetong.brvah.SectionItemProvider

/**
 * 展开或收起分组：插入或移除分组的子项
 */
internal class SectionToggleListener(
    private val sectionProvider: SectionItemProvider,
    private val adapterProvider: AdapterProvider
) : Function2<Course, Int, Unit> {

    override fun invoke(model: Course, position: Int) = toggleSection(model, position)

    private fun toggleSection(model: Course, position: Int) {
        // runCatching swallows any exception, such as one from an out-of-range position, and keeps
        // whatever changes were already made.
        runCatching {
            if (model.isExpanded()) {
                // removeAll drops every row equal to any child.
                adapterProvider.data.removeAll(model.children)
            } else {
                adapterProvider.data.addAll(position + 1, model.children)
            }
            adapterProvider.data[position].isExpanded = !model.isExpanded()
            adapterProvider.notifyDataSetChanged()
            adapterProvider.viewModel.selectionLiveData.postValue(adapterProvider.getSelectionState())
        }
    }
}
