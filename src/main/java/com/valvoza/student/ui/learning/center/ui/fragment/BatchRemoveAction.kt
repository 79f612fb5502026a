/*
 * Wraps batch removal on the fragment as a no-argument function value.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

/**
 * 批量删除动作
 */
class BatchRemoveAction(
    private val fragment: NewCourseFragment
) : (() -> Unit) {
    override fun invoke() {
        batchRemoveBridge(fragment)
    }
}
