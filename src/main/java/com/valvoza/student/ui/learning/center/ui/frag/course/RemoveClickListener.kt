/*
 * Handles the remove button. It logs an analytics event tagged with the resource type's name, then
 * removes the selected courses or asks the user to pick some first.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.view.View
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.showToast
import com.valvoza.student.ui.learning.center.controller.ResourceTypeManager

internal class RemoveClickListener(
    private val fragment: CourseBaseFragment,
    private val count: Int?
) : (View) -> Unit {
    fun onRemoveClick(view: View) {
        AnalyticsTracker.track(
            "study#my_study_page",
            ResourceTypeManager.getTypeName(fragment.getResourceType()) + "/管理/移除"
        )
        // A null count skips the check and removes; only an explicit 0 shows the toast.
        if (count == null || count != 0) {
            fragment.removeHelper.removeSelected()
        } else {
            showToast("请先选择要移除的课程")
        }
    }

    override fun invoke(view: View) = onRemoveClick(view)
}
