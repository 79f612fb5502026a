package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonElement
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseDetailResult
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseSearchResponse
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheAndRemoteStrategy
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each call builds a JSON body from its arguments and sends it through forwardApi. Most calls
 * return only the response's data field.
 */
class BigclassApi {

    /**
     * 直播结束
     */
    suspend fun stopRecord(appId: String, courseId: String): Any? {
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to courseId
        )

        // courseId is sent as "lesson_id" here, but as "class_id" in courseDetails.
        return forwardApi.stopRecord(body = RequestBodyFactory.create(params)).data
    }

    /**
     * 大班课详情
     */
    suspend fun courseDetails(appId: String, courseId: String, roleState: Int): CourseDetailResult.CourseDetailData? {
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "class_id" to courseId,
            "role_state" to roleState
        )

        return forwardApi.courseDetails(body = RequestBodyFactory.create(params)).data
    }

    /**
     * 改名
     */
    suspend fun studentRename(appId: String,
                              classId: String,
                              lessonId: String,
                              roomId: String,
                              realUserId: String,
                              lessonUserId: String,
                              nickName: String): Any? {

        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "class_id" to classId,
            "lesson_id" to lessonId,
            "room_id" to roomId,
            "real_user_id" to realUserId,
            "lesson_user_id" to lessonUserId,
            "nickname" to nickName
        )

        return forwardApi.studentRename(body = RequestBodyFactory.create(params)).data
    }

    /**
     * 大班课课程
     */
    suspend fun courseList(lessonState: Int, search: String, page: Int, pageSize: Int, roleState: Int): CourseListResponse.CourseListResult? {
        val params = JsonParams.jsonObjectOf(
            "role_state" to roleState,
            "lesson_state" to lessonState,
            "search" to search,
            "page" to page,
            "pagesize" to pageSize
        )


        // This is the only request here whose body is built with hasToken = true.
        return forwardApi.courseList(body = RequestBodyFactory.create(params, hasToken = true)).data
    }

    suspend fun studentSign(
        appId: String,
        lessonId: String,
        uniqueKey: String,
        lessonUserId: String
    ): Any? {
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "unique_key" to uniqueKey,
            "lesson_user_id" to lessonUserId
        )

        return forwardApi.studentSign(RequestBodyFactory.create(params)).parse()
    }

    /**
     * 搜索大班课程列表
     */
    suspend fun courseSearchList(
        search: String,
        page: Int,
        pageSize: Int,
        roleState: Int,
        appId: String
    ): CourseSearchResponse.BigclassResponse? {
        val params = JsonParams.jsonObjectOf(
            "role_state" to roleState,
            "search" to search,
            "page" to page,
            "page_size" to pageSize,
            "app_id" to appId
        )

        return forwardApi.courseSearchList(RequestBodyFactory.create(params)).data
    }

    /**
     * 老师课件翻页
     */
    suspend fun turnPage(
        lessonId: String,
        userId: String,
        wb_id: String,
            page_no: Int,
            is_first: Boolean,
    ): JsonElement? {
        val params = JsonParams.jsonObjectOf(
             "lesson_id" to lessonId,
             "user_id"  to userId,
             "wb_id" to wb_id,
             "page_no" to page_no,
             "is_first" to if (is_first) 1 else 0,
        )

        return forwardApi.turnPage(RequestBodyFactory.create(params)).data}

    /**
     * 课件最大页号
     */
    suspend fun updateBoradMaxPage(
        appId: String,
        lessionId: String,
        maxPage: Int,
            pageId: String,
    ): Any? {
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessionId,
            "page_no" to maxPage,
            "wb_id" to pageId
        )

        return forwardApi.updateBoradMaxPage(
            RequestBodyFactory.create(params)
        ).data
    }


    /**
     * 搜索大班课程列表 v2
     */
    suspend fun courseSearchListV2(
        search: String,
        page: Int,
        pageSize: Int,
        roleState: Int,
        appId: String
    ): Flow<CacheResult<CourseSearchResponse>> {
        val params = JsonParams.jsonObjectOf(
            "role_state" to roleState,
            "search" to search,
            "page" to page,
            "page_size" to pageSize,
            "app_id" to appId
        )
        // Nothing is sent here. The search request runs only when the returned flow is collected.
        val flow = flow {
            emit(forwardApi.courseSearchList(RequestBodyFactory.create(params)))
        }
        // The request parameters are folded into the key through their string form, so different
        // searches or pages do not share one cached entry.
        val cacheKey = "xe.big_class.class.list_v2$params"
        val strategy: CacheAndRemoteStrategy = CacheStrategy.cacheAndRemote()
        val unionId = ConsumerAccountManager.getInstance().unionId
        val cacheKeyPart = NetHelper.cacheKeyPart()
        val requestApi = RequestApi(flow)
        // The cache entry is kept apart per user
        val uniqueKey = StringBuilder().append(unionId).append(cacheKeyPart).append(cacheKey)
        // Cached data and the remote result both come through this one flow, as chosen by the
        // cache-and-remote strategy. The item type is fixed by the type token.
        return requestApi.cacheKey(uniqueKey.toString())
            .useCache(true)
            .strategy(strategy)
            .validator(RawResponseCodeValidator())
            .type(object : ResultTypeToken<CourseSearchResponse> {})
            .flowOn(Dispatchers.IO)
    }
}
