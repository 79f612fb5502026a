/*
 * Flips the checked state of the row at the tapped position, reading the current state from the
 * adapter's data rather than the passed item.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

internal class CheckToggleListener(
    private val adapterProvider: AdapterProvider
) : Function2<Course, Int, Unit> {

    override fun invoke(item: Course, position: Int) = toggleCheck(position)

    private fun toggleCheck(position: Int) {
        val isChecked = !adapterProvider.data[position].isChecked()
        adapterProvider.setItemChecked(position, isChecked)
    }
}
