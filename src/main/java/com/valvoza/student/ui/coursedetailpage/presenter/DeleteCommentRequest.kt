/*
 * Deletes a comment through CourseCommentApi, then reports a Boolean to the callback on the main
 * dispatcher: the API's own result, or false if the call throws.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseComment.CourseCommentApi
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteCommentRequest(commentInfo: CommentInfo, callback: (Boolean) -> Unit) {
    try {
        val deleted = CourseCommentApi.deleteComment2(commentInfo)
        withContext(Dispatchers.Main) {
            notifyDeleteResult(callback, deleted)
        }
    } catch (throwable: Throwable) {
        withContext(Dispatchers.Main) {
            // The throwable is dropped here, so callers only ever see false.
            notifyDeleteFailure(callback)
        }
    }
}
