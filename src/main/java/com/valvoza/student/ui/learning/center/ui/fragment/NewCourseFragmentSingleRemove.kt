/*
 * Removes one course through the presenter while loading shows, and on success drops it from the
 * adapter list and recent learning.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.hjq.toast.m
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading

// NewCourseFragment.singleRemove 中的协程体:
//   1. 显示 loading,调用 presenter 移除课程 → 返回 Boolean
//   2. 失败时回调里关闭 loading 并按错误码提示
//   3. 成功 → 从 adapter.items 删除 + adapter.r(items) + notifyDataSetChanged
//   4. 从近期学习中删除,关闭 loading 并通知顶部
internal suspend fun NewCourseFragment.singleRemove(course: Course, index: Int) {
    showLoading(requireActivity())
    // removeCourse suspends until it reports success; on failure the lambda gets an error code,
    // dismisses loading and picks a missing-subscription message for 403002, otherwise a generic
    // retry message.
    val isSuccess = getPresenterBridge(this).removeCourse(course) { errorCode ->
        dismissLoading(requireActivity())
        val tip = if (errorCode == 403002) {
            "移除失败,原因:订阅不存在！"
        } else {
            "移除失败,请稍后重试！"
        }
        m.w(tip)
    }

    // 从我的课程中删除成功
    if (isSuccess) {
        val items = (getAdapterBridge(this)?.getItems() as ArrayList<Any>)
        // The entry at index is removed without checking it against course, so index must still
        // point at that course.
        items.removeAt(index)
        getAdapterBridge(this)?.r(items)
        getAdapterBridge(this)?.notifyDataSetChanged()

        // 从近期学习中删除
        RecentLearnManager.removeRecentLearn(arrayListOf(course))
        dismissLoading(requireActivity())
        notifyTopClickBridge(this)
    }
}
