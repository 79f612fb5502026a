/*
 * Loads a student's course lists from two remote sources and publishes them through LiveData. Each
 * fetch runs inside launchRequest with its own success and failure LiveData plus the load-more
 * flag. Each maps its own response shape into StudentCourseItem rows, wrapped in a DataPage tagged
 * with the requested page.
 */
package com.valvoza.student.ui.smain.course.list

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.shop.sdk.core.service.report.studyrecord.StudyRecordApi
import com.valvoza.shop.sdk.core.service.shoplist.ShopListApi
import app.route.course.model.StudentCourseItem

/***
 * 用于请求课程列表任务的 Presenter
 */
class StudentCourseListPresenter: BasePresenter() {

    companion object {
        /**
         * Pages start at one, so page times pageSize in getRecentList is the number of items
         * covered up to that page.
         */
        const val DEFAULT_PAGE = 1

        const val DEFAULT_PAGE_SIZE = 8
    }

    /***
     * 课程的数据信息列表
     */
    val courseList = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<StudentCourseItem>>>()

    /***
     * 请求错误信息反馈
     */
    val courseListError = MutableLiveData<BaseViewModel.Failure>()

    /***
     * 最近上课的数据信息列表
     */
    val recentList = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<StudentCourseItem>>>()

    /***
     * 请求错误信息反馈
     */
    val recentListError = MutableLiveData<BaseViewModel.Failure>()

    /***
     * 获取最新的课程学习列表
     */
    fun getCourseList(shopId: String = "", lastId: Int = 0, page: Int = DEFAULT_PAGE, pageSize: Int = DEFAULT_PAGE_SIZE, isLoadMore: Boolean = false) {
        // The block's DataPage result is paired with courseList and failures with courseListError,
        // and isLoadMore is handed to launchRequest unchanged.
        launchRequest(courseList, courseListError, isLoadMore) {
            val response = ShopListApi.obtainSingleShopList(shopId, page, pageSize, lastId)
            // A null response or null items gives an empty page instead of a failure.
            val list = response?.items ?: emptyList()
            // The end of data comes from the server flag: only isLastValue == 1 marks the last
            // page, so a null response reports more pages.
            BaseViewModel.DataPage(page, response?.isLastValue == 1, list.mapIndexed { _, course ->
                StudentCourseItem().apply {
                    resourceShopId = course.appId
                    // A null content app id is stored as an empty string.
                    resourceContentAppId = course.contentAppId ?: ""

                    resourceId = course.resourcesId
                    resourceSubscriptId = course.id

                    resourceType = course.resourceType

                    coverUrl = course.imgUrl
                    title = course.resourceName

                    createAt = course.createAt
                    // 直播信息
                    aliveStatus = course.aliveStatus
                    roomId = course.roomId
                    startAt = course.startAt
                    stopAt = course.stopAt
                    isLookBack = course.isLookback
                    learnProgress = course.learnProgress
                }
            })
        }
    }

    /***
     * 获取最新的课程学习列表
     */
    fun getRecentList(shopId: String, page: Int = DEFAULT_PAGE, pageSize: Int = DEFAULT_PAGE_SIZE, isLoadMore: Boolean = false) {
        launchRequest(recentList, recentListError, isLoadMore) {
            val response = StudyRecordApi.obtainStudyRecordList(shopId, page, pageSize)
            val list = response?.goodsList ?: emptyList()
            // The end of data is computed here: page 2, pageSize 8 and total 16 give 2 * 8 = 16 >=
            // 16, which is the last page, and a null response counts total as 0, so every page is
            // last.
            BaseViewModel.DataPage(page, page * pageSize >= (response?.total ?: 0), list.mapIndexed { _, course ->
                StudentCourseItem().apply {
                    resourceShopId = course.appId
                    resourceContentAppId = course.contentAppId ?: ""

                    resourceId = course.resourceId
                    resourceSubscriptId = course.id

                    resourceType = course.resourceType
                    createAt = course.createAt

                    // Most display fields come from the nested info object, and this source has no
                    // room id or start time, so both are set to null.
                    aliveStatus = course.info.aliveStatus
                    roomId = null
                    startAt = null

                    coverUrl = course.info.imgUrl
                    title = course.info.resourceName
                    stopAt = course.info.stopAt
                    isLookBack = course.info.isLookback
                    learnProgress = course.learnProgress

                    // Only this source sets jumpUrl; getCourseList never assigns it.
                    jumpUrl = course.jumpUrl
                }
            })
        }
    }

}
