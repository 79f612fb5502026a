/*
 * Converts a throwable with toFailure and posts it to the presenter's materials failure LiveData.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.toFailure

suspend fun CourseDetailPresenter.postMaterialFailure(it: Throwable) {
    materialsFailureLiveData.postValue(it.toFailure())
}
