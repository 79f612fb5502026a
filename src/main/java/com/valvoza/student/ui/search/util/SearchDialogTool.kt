/*
 * Shows confirmation dialogs for removing a course. After confirmation, the full variant asks the
 * learning centre to unsubscribe the course and calls onRemoved only if that succeeds. The other
 * variant skips the request and just runs onRemoved. Cancelling either dialog does nothing.
 */
package com.valvoza.student.ui.search.util

import android.content.Context
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import app.ext2.string
import app.ext2.toast
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.student.ui.search.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SearchDialogTool {
    private fun removeCourse(
        courseId: String?,
        courseType: Int?,
        onRemoved: (() -> Unit)?,
        sourceId: String? = null
    ) {
        // No dispatcher is given, so the request and everything after it, including onRemoved and
        // the toast, run on Dispatchers.Default. The job is not tied to the dialog or the screen.
        GlobalScope.launch {
            // The removal is the learning centre's unsubscribe of the course in its shop (sourceId);
            // a null courseId is sent as an empty string rather than skipping the request.
            if (LearnCenterApi.unSubscribeCourse(sourceId ?: "", courseId ?: "")) {
                // onRemoved fires only on a true result. A false result shows the retry toast
                // instead.
                onRemoved?.invoke()
            } else {
                "移出失败，请重试".toast()
            }
        }
    }

    // 移除课程的确认弹窗
    fun showCourseDeleteDialog(context: Context, courseId: String?, courseType: Int?, onRemoved: (() -> Unit)?, sourceId: String? = null) {
        XPopup.Builder(context).asCustom(
            CommonDialog(
                string(R.string.search_delete_course_title),
                string(R.string.search_course_delete_tip_content),
                confirmString = string(R.string.search_remove_course),
                confirm = {
                    removeCourse(courseId, courseType, onRemoved, sourceId)
                }
            )
        ).show()
    }

    // 移除课程的确认弹窗，确认后只执行回调
    fun showCourseDeleteDialogTest(context: Context, courseId: String?, onRemoved: (() -> Unit)?) {
        XPopup.Builder(context).asCustom(
            CommonDialog(
                string(R.string.search_delete_course_title),
                string(R.string.search_course_delete_tip_content),
                confirmString = string(R.string.search_remove_course),
                confirm = {
                    onRemoved?.invoke()
                }
            )
        ).show()
    }

}
