/*
 * Hands the comment data from a successful request to the caller's untyped result callback.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseComment.model.ApiResponse.CommentData

internal fun notifyCommentSuccess(
    onResult: (Any) -> Unit,
    data: CommentData,
) {
    onResult(data)
}
