/*
 * Wraps the given course materials in BaseViewModel.Success and posts them to materialsLiveData
 * for observers.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem

internal fun CourseDetailPresenter.postCourseMaterials(materials: List<CourseMaterialItem>) {
    materialsLiveData.postValue(BaseViewModel.Success(materials))
}
