/*
 * Converts a throwable with toFailure and posts it to the presenter's commentsFailureLiveData.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.toFailure

internal suspend fun postCommentListError(presenter: CourseDetailPresenter, throwable: Throwable) {
    val failureLiveData = presenter.commentsFailureLiveData
    failureLiveData.postValue(throwable.toFailure())
}
