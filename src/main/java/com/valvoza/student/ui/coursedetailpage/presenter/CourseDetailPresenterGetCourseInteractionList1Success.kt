/*
 * Wraps the interaction items in BaseViewModel.Success and posts them to detailItemsLiveData for
 * observers.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.base.ui.base.BaseViewModel
import app.course.interaction.CourseInteractionItem

internal fun CourseDetailPresenter.postInteractionSuccess(items: List<CourseInteractionItem>) {
    detailItemsLiveData.postValue(BaseViewModel.Success(items))
}
