/*
 * Posts a course comment through CourseCommentApi, then switches to the main dispatcher to hand
 * the callback either the returned comment info or the caught throwable.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseComment.CourseCommentApi
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun commentCourseRequest(courseId: String, resourceId: String, content: String, target: CommentTarget, callback: (Any) -> Unit) {
    try {
        // Any throwable from this call, cancellation included, goes to the catch branch below.
        val commentInfo = CourseCommentApi.commentCourse2(courseId, resourceId, content, target)
        withContext(Dispatchers.Main) {
            notifyCommentSuccess(callback, commentInfo)
        }
    } catch (throwable: Throwable) {
        withContext(Dispatchers.Main) {
            notifyCommentFailure(callback, throwable)
        }
    }
}
