package com.valvoza.app.sdk.core.service.consumer.mystudy

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CoursePei
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseTabList
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseUpdateResult
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.LearnProgress
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.TypeNumber
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ViewCountField
import com.valvoza.base.net.cache.CacheValidator
import com.valvoza.base.net.cache.type.CacheType
import app.shop.net.ApiResponse
import kotlinx.coroutines.flow.flow
import okhttp3.RequestBody

object MyStudyApi {
    /**
     * Cold flow: the request is sent only when the flow is collected, and again on every
     * collection. It emits one response, and an exception from the call reaches the collector.
     */
    fun getViewCountField(body: RequestBody) = flow {
        emit(getApi().getViewCountField(body))
    }

    fun fetchTypeNumber(body: RequestBody) = flow {
        emit(getApi().typeNumber(body))
    }

//获取课程列表（最近更新）
class RecentUpdateType : CacheType<CourseUpdateResult>()

// A response counts as successful on code 0, or on code 200 with message "OK"
class ResponseChecker5 : CacheValidator<ApiResponse> {
    override fun isSuccess(data: ApiResponse): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

/**
 * Like the other fetch functions here, this sends one request per collection, so collecting twice
 * calls the server twice.
 */
fun fetchRecentUpdate(body: RequestBody) = flow { emit(getApi().fetchCourseUpdate(body)) }

class RecentLearnType : CacheType<CourseListResult>()

class ResponseChecker4 : CacheValidator<ApiResponse> {
    override fun isSuccess(data: ApiResponse): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchRecentLearn(body: RequestBody) = flow { emit(getApi().fetchCourseListV2(body)) }

class CoursePeiType : CacheType<CoursePei>()

class ResponseChecker3 : CacheValidator<ApiResponse> {
    override fun isSuccess(data: ApiResponse): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchPei(body: RequestBody) = flow { emit(getApi().fetchCoursePei(body)) }

//获取课程学习进度
class LearnProgressType : CacheType<LearnProgress>()

class ResponseChecker2 : CacheValidator<ApiResponse> {
    override fun isSuccess(data: ApiResponse): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchLearnProgress(body: RequestBody) = flow { emit(getApi().fetchLearnProgress(body)) }

//获取分组的课程列表
class CourseTabListType : CacheType<CourseTabList>()

/**
 * A code of 200 with any message other than exactly "OK" (case-sensitive) is a failure, as is any
 * code other than 0 or 200.
 */
class ResponseChecker : CacheValidator<ApiResponse> {
    override fun isSuccess(data: ApiResponse): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchCourseTabList(body: RequestBody) = flow { emit(getApi().fetchCourseTabList(body)) }
}
