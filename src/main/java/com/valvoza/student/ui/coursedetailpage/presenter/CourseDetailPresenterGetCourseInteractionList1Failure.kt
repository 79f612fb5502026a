/*
 * Turns a load error into its failure form and posts it to detailItemsFailureLiveData.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.toFailure

internal suspend fun CourseDetailPresenter.postInteractionFailure(error: Throwable) {
    detailItemsFailureLiveData.postValue(error.toFailure())
}
