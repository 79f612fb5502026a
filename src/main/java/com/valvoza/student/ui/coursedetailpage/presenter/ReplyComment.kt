/*
 * Sends a reply comment and passes either the created CommentData or the thrown error to one
 * callback on the main dispatcher, so onResult receives Any.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseComment.CourseCommentApi
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentTarget
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.ApiResponse.CommentData
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.SourceComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun replyCommentRequest(commentContent: String, target: CommentTarget, source: SourceComment, onResult: (Any) -> Unit) {
    try {
        val result: CommentData = CourseCommentApi.replyComment2(commentContent, target, source)
        withContext(Dispatchers.Main) {
            onResult(result)
        }
    } catch (e: Throwable) {
        // Failures also reach the callback, so callers must check whether the value is a Throwable
        // or CommentData.
        withContext(Dispatchers.Main) {
            onResult(e)
        }
    }
}
