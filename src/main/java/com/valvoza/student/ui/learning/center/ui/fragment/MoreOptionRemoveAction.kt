/*
 * Binds one course and its list index into a no-argument callback that passes both, with the
 * fragment, to removeSingleBridge.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

// NewCourseFragment.moreOption 中的菜单回调:对指定位置的课程执行单项移除。
internal class MoreOptionRemoveAction(
    private val fragment: NewCourseFragment,
    private val item: Course,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        removeSingleBridge(fragment, item, index)
    }
}
