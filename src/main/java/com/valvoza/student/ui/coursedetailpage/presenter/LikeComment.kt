/*
 * Sends a like or unlike request for a comment and hands the returned boolean to a callback on the
 * main dispatcher.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseComment.CourseCommentApi
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentTarget
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.SourceComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun likeCommentRequest(commentId: String, target: CommentTarget, isLike: Boolean, source: SourceComment, onResult: (Boolean) -> Unit) {
    try {
        val result = CourseCommentApi.likeComment2(commentId, target, isLike, source)
        // The API call runs on the caller's dispatcher; only onResult is switched to Main.
        withContext(Dispatchers.Main) {
            onResult(result)
        }
    } catch (e: Throwable) {
        // Failures are ignored; the callback is only invoked on success.
    }
}
