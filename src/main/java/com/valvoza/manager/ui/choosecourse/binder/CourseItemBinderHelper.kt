/*
 * Builds a CourseItemBinder whose row taps add the course to, or remove it from, the shared
 * CheckedListDataManager selection, which is capped at 100 courses.
 */
package com.valvoza.manager.ui.choosecourse.binder

import androidx.appcompat.app.AppCompatActivity
import app.ext2.toast
import com.valvoza.manager.ui.choosecourse.manager.CheckedListDataManager
import me.drakeet.multitype.MultiTypeAdapter

object CourseItemBinderHelper {

    fun getCourseItemBinder(
        clickVisible: Boolean = false,
        activity: AppCompatActivity,
        listAdapter: MultiTypeAdapter
    ): CourseItemBinder {
        // clickVisible becomes multiSelect, and the position argument is ignored. The cap is
        // checked before adding: with 99 selected a tap adds the 100th, but with 100 selected it
        // only shows a toast.
        val courseItemBinder = CourseItemBinder(
            activity,
            multiSelect = clickVisible,
            onUncheckedClick = { item, _ ->
                // 添加到列表
                if (CheckedListDataManager.checkedItems.size < 100) {
                    CheckedListDataManager.addCourse(item)
                } else {
                    "最多只能选择100个课程".toast()
                }
            },
            onCheckedClick = { item, _ ->
                CheckedListDataManager.removeCourse(item.courseId)
            })
        return courseItemBinder
    }

}
