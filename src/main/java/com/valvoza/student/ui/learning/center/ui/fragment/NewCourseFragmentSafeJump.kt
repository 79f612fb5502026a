/*
 * Moves a tapped course up the fragment's list when its purchase status is 0 and its resource type
 * is not 10, after recording it in recent learning, then dismisses loading on the main thread.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.learning.center.model.CourseListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// NewCourseFragment.safeJump 中的协程体:
//   课程状态为 0 且资源类型不为 10 时,先加入近期学习,
//   再把 item 从原位置移到最后一个状态为 1 的课程之后(没有则移到顶部 index 0),
//   然后 notifyDataSetChanged + 通知顶部。
//   最后在主线程关闭 loading;异常由 runCatching 吞掉。
internal suspend fun NewCourseFragment.safeJump(course: Course, position: Int, item: CourseListItem) {
    // Any exception inside is captured by runCatching and never reaches the caller.
    runCatching {
        if (course.getPurchaseStatus() == 0 && course.getResourceType() != 10) {
            RecentLearnManager.addRecentLearn(course)

            val items = (getAdapterBridge(this)?.getItems() as ArrayList<Any>)
            items.removeAt(position)
            // The entry at position is removed before searching, so the search and the later
            // insert work on the shortened list.
            val purchased = items.lastOrNull { it is CourseListItem && it.getCourse()?.getPurchaseStatus() == 1 }

            // 找到状态为 1 的最后一个课程则插入其后,否则插入到最上面
            if (purchased != null) {
                // Example: items [P1, P2, X, Y] with position 3 become [P1, P2, X]; P2 is the last
                // status-1 course at index 1, so item goes to index 2, giving [P1, P2, Y, X].
                items.add(items.indexOf(purchased) + 1, item)
            } else {
                items.add(0, item)
            }
            getAdapterBridge(this)?.notifyDataSetChanged()
            notifyTopClickBridge(this)
        }
        withContext(Dispatchers.Main) {
            dismissLoading(requireActivity())
        }
    }
}
