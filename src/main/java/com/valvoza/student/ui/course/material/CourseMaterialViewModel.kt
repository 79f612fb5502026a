/*
 * Loads the materials linked to a course resource and publishes either the list or a failure
 * through two LiveData. loadMaterials hands both LiveData and a request block to io; the block's
 * return value is the mapped list. Observers subscribe through materials and failure.
 */
package com.valvoza.student.ui.course.material

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.coursedata.CourseDataApi
import com.valvoza.base.tools.lifecycle.*
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem

class CourseMaterialViewModel : BasePresenter() {

    /**
     * 请求结果
     */
    private val materialsLiveData = MutableLiveData<List<CourseMaterialItem>>()

    /**
     * 请求失败
     */
    private val failureLiveData = MutableLiveData<BaseViewModel.Failure>()

    /**
     * 获取资料列表
     */
    fun loadMaterials(appId: String, courseId: String?, resourceId: String, resourceType: Int) {
        io(materialsLiveData, failureLiveData) {
            val response =
                    api.fetchCourseRelateData(appId, courseId, resourceId, resourceType)
            // A null data field yields an empty list, so observers still receive a value, and the
            // tab section then hides itself.
            response.data?.map {
                CourseMaterialItem(it.resourceId, it.title, it.fileType, it.fileUrl, it.fileSize, it.coverUrl, it.resourceType)
            } ?: listOf()
        }
    }

    /**
     * 获取资料列表
     */
    private val api by lazy { CourseDataApi() }

    /**
     * 获取资料列表
     */
    val materials: MutableLiveData<List<CourseMaterialItem>>
        get() = materialsLiveData

    /**
     * 请求失败
     */
    val failure: MutableLiveData<BaseViewModel.Failure>
        get() = failureLiveData
}
