/*
 * Passes a failed comment request's throwable to the caller's callback unchanged.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

internal fun notifyCommentFailure(
    onResult: (Any) -> Unit,
    error: Throwable,
) {
    onResult(error)
}
