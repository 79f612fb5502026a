/*
 * Posts a comment page with its next-page flag as BaseViewModel.Success, then posts the total
 * count.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.coursedetailpage.model.CommentItem
import kotlin.jvm.internal.Ref

internal suspend fun publishCommentList(presenter: CourseDetailPresenter, comments: List<CommentItem>, hasNextPage: Boolean, totalCount: Ref.IntRef) {
    presenter.commentsLiveData.postValue(BaseViewModel.Success(comments, hasNextPage))
    val countLiveData = presenter.countLiveData
    // Reads the shared IntRef's current value at the moment of posting.
    countLiveData.postValue(totalCount.element)
}
