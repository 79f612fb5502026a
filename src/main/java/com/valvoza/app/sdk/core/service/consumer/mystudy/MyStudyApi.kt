/*
 * Wraps the study-related HTTP endpoints behind one singleton: a Retrofit interface, Api, is built
 * once, and each public method builds a JSON body with JsonParams and JsonBuilder, wraps it
 * through RequestBodyFactory and calls one endpoint. Eight read methods return a cold Flow made by
 * RequestApi, which adds a per-user cache key, the CACHE_AND_REMOTE strategy, a response validator
 * and a cache type, then moves upstream work to Dispatchers.IO. Top, cancel-top, batch and
 * unsubscribe calls run inside runCatching and reduce the response to a Boolean that is true only
 * for code 0. The remaining reads call the endpoint directly, so their exceptions reach the
 * caller, and small uncached flow helpers reach the same Retrofit instance through getApi().
 */
package com.valvoza.app.sdk.core.service.consumer.mystudy

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsCrypto
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CoursePei
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseTabList
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseUpdateResult
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.LearnProgress
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.TypeNumber
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ViewCountField
import com.valvoza.app.sdk.core.service.consumer.mystudy.model.MyStudyModel
import com.valvoza.app.sdk.core.service.consumer.mystudy.model.MyStudyModel.MyStudyItem
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.CacheValidator
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.type.CacheType
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import app.shop.net.JsonBuilder
import com.valvoza.base.tools.json.addItem
import com.valvoza.base.tools.json.jsonArrayOf
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.app.sdk.core.service.consumer.common.cacheKeyPrefix
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.RequestBody

import org.json.JSONArray

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Stateless apart from apiService, so every method can be called from any coroutine in any order;
 * nothing here has to run before anything else.
 */
object MyStudyApi {
    /**
     * Created once, on first access of MyStudyApi, using the base URL that AppServices returns at
     * that moment; this val keeps that URL for the rest of the process.
     */
    private val apiService: Api =
        ApiFactory.create(Api::class.java, AppServices.getBaseUrl())

    // Identifies a single course for the top / cancel-top endpoints
    private fun buildBody(course: Course): RequestBody =
        RequestBodyFactory.create(JsonParams.of(
            "app_id" to course.appId,
            "c_user_id" to course.cUserId,
            "b_user_id" to BUserIdProvider.getBUserId(),
            "resource_id" to course.resourceId,
            "resource_type" to course.resourceType,
            "content_app_id" to course.contentAppId
        ))

    /**
     * Returns false on any thrown error. failCallback gets the ValvozaException code, looked for
     * first inside a BaseViewModel.Failure and then on the error itself, or -1 when neither holds
     * one. A non-zero response code returns false without calling failCallback.
     */
    suspend fun unSubscribeCourse(course: Course, failCallback: ((Int) -> Unit)? = null): Boolean {
        // Any exception thrown while building the body, calling or decoding is caught here, so the
        // function never throws to its caller.
        return runCatching {
            apiService.unSubscribeCourse(
                RequestBodyFactory.create(JsonParams.of(
                    "app_id" to course.appId,
                    "resource_id" to course.resourceId,
                    "resource_type" to course.resourceType,
                    "c_user_id" to course.cUserId
                ))
            ).code == 0
        }.onFailure { error ->
            failCallback?.invoke(
                ((error as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: error as? ValvozaException)?.code ?: -1
            )
        }.getOrDefault(false)
    }

    /**
     * This overload sends only app_id and resource_id, with no resource_type or c_user_id, and
     * failCallback is required. Example: a thrown ValvozaException with code 5 calls
     * failCallback(5) and skips successCallback; a response with code 3 calls neither callback and
     * returns false.
     */
    suspend fun unSubscribeCourse(appId: String, resourceId: String, successCallback: () -> Unit, failCallback: (Int) -> Unit): Boolean {
        val result = runCatching {
            apiService.unSubscribeCourse(
                RequestBodyFactory.create(JsonParams.of(
                    "app_id" to appId,
                    "resource_id" to resourceId
                ))
            ).code == 0
        }.onFailure { error ->
            failCallback(
                ((error as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: error as? ValvozaException)?.code ?: -1
            )
        }
        // successCallback runs only when the call did not throw and the response code is 0.
        if (result.getOrDefault(false)) successCallback()
        return result.getOrDefault(false)
    }

    /**
     * The cache key joins the user's unionId, cacheKeyPrefix(), the endpoint path and
     * the request body. Entries are therefore kept apart per user and per request content.
     */
    suspend fun getViewCountField(array: JSONArray): Flow<CacheResult<ViewCountField?>> {
        // The same JSONArray goes into both the request and the cache key, so two calls with
        // different app id lists read and write different entries.
        val body = RequestBodyFactory.create(JsonParams.of(
            "app_ids" to array
        ))
        // Cache key: user, key prefix, endpoint path and request body
        return RequestApi(flow { emit(apiService.getViewCountField(body)) })
            .withCacheKey("${ConsumerAccountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/get/switches/1.0.0${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(MyStudyProgressValidator())
            .buildCacheWithCacheResult(MyStudyLearningCacheType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Errors are swallowed and turned into false with no callback, unlike multiCancel and
     * unSubscribeCourse.
     */
    suspend fun cancelTopCourseBath(array: JSONArray): Boolean {
        return runCatching {
            apiService.cancelTopCourseBath(
                RequestBodyFactory.create(JsonParams.of(
                    "courses" to array
                ))
            ).code == 0
        }.getOrDefault(false)
    }

    /**
     * Reports failures through failCallback the same way as unSubscribeCourse, with -1 when no
     * ValvozaException is found.
     */
    suspend fun multiCancel(array: JSONArray, failCallback: ((Int) -> Unit)? = null): Boolean {
        return runCatching {
            apiService.multiCancel(
                RequestBodyFactory.create(JsonParams.of(
                    "resource_list" to array
                ))
            ).code == 0
        }.onFailure { error ->
            failCallback?.invoke(
                ((error as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: error as? ValvozaException)?.code ?: -1
            )
        }.getOrDefault(false)
    }

    /**
     * No runCatching here: a network, HTTP or parse error propagates out of this suspend call. The
     * second argument to RequestBodyFactory.create is passed as given.
     */
    suspend fun getLiveList(role: Int, isToday: Boolean = true): List<MyStudyItem> =
        apiService.getLiveList(
            RequestBodyFactory.create(JsonParams.of(
                "role" to role,
                "is_today" to isToday
            ), false)
        ).data

    suspend fun courseBathTop(array: JSONArray): Boolean {
        return runCatching {
            apiService.courseBathTop(
                RequestBodyFactory.create(JsonParams.of(
                    "courses" to array
                ))
            ).code == 0
        }.getOrDefault(false)
    }

    /**
     * With inShop true the body carries app_id and c_user_id at the top level; with inShop false
     * it instead carries unset_tab with the single value 7 and no app id. cUserId may be null, and
     * it is then passed to JsonBuilder as null.
     */
    suspend fun fetchCourseTabList(appId: String, inShop: Boolean, needQuestion: Boolean, cUserId: String? = ""): Flow<CacheResult<CourseTabList?>> {
        val json = JsonParams.of(
            "in_shop" to inShop,
            "need_question" to needQuestion
        )
        if (inShop) {
            JsonBuilder.put(json, "app_id" to appId, "c_user_id" to cUserId)
        } else {
            JsonBuilder.put(json, "unset_tab" to jsonArrayOf(7))
        }
        val body = RequestBodyFactory.create(json)
        // The flow is cold: the network call runs only when a collector starts collecting, and
        // flowOn puts that work on Dispatchers.IO.
        return RequestApi(flow { emit(apiService.fetchCourseTabList(body)) })
            .withCacheKey("${ConsumerAccountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/xe.get.course.type.order/2.0.0${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(ResponseChecker())
            .buildCacheWithCacheResult(CourseTabListType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Paging fields and the optional app_id / c_user_id live inside the nested data object, while
     * unset_tab goes on the outer object. Example: appId "a1", cUserId "" gives data {page_size,
     * page, app_id:"a1"} and no unset_tab; both blank gives unset_tab [7].
     */
    suspend fun fetchPei(unionId: String, resourceType: Int, pageSize: Int, page: Int, appId: String = "", cUserId: String = ""): Flow<CacheResult<CoursePei?>> {
        val accountManager = ConsumerAccountManager
        // The phone value is encrypted with GoodsCrypto before it is placed in the body.
        val json = JsonParams.of(
            "union_id" to unionId,
            "phone" to GoodsCrypto.encrypt(accountManager.getAccountInfo2().phone_name),
            "resource_type" to resourceType
        )
        val data = JsonParams.of("page_size" to pageSize, "page" to page)
        if (appId.isNotBlank()) JsonBuilder.put(data, "app_id" to appId)
        if (cUserId.isNotBlank()) JsonBuilder.put(data, "c_user_id" to cUserId)
        if (appId.isBlank() && cUserId.isBlank()) JsonBuilder.put(json, "unset_tab" to jsonArrayOf(7))
        JsonBuilder.put(json, "data" to data)
        val body = RequestBodyFactory.create(json)
        // The key is built from the logged-in account's unionId, not the unionId argument, so
        // fetchPei("u2", …) made while account u1 is logged in is cached under u1, with "u2"
        // appearing only inside the body part of the key.
        return RequestApi(flow { emit(apiService.fetchCoursePei(body)) })
            .withCacheKey("${accountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/my.course.pei.get/1.0.1${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(ResponseChecker3())
            .buildCacheWithCacheResult(CoursePeiType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Unlike fetchPei, unset_tab is always sent here and there is no app or c-user filter;
     * pagination sits under the nested data object.
     */
    suspend fun fetchRecentLearn(unionId: String, isRecentUpdate: Int = 0, resourceType: Int, state: Int = 0, pageSize: Int, page: Int): Flow<CacheResult<CourseListResult?>> {
        val accountManager = ConsumerAccountManager
        val json = JsonParams.of(
            "union_id" to unionId,
            "phone" to GoodsCrypto.encrypt(accountManager.getAccountInfo2().phone_name),
            "is_recent_update" to isRecentUpdate,
            "resource_type" to resourceType,
            "state" to state,
            "unset_tab" to jsonArrayOf(7),
            "data" to JsonParams.of("page_size" to pageSize, "page" to page)
        )
        val body = RequestBodyFactory.create(json)
        return RequestApi(flow { emit(apiService.fetchCourseListV2(body)) })
            .withCacheKey("${accountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/my.all.course.lists.get/2.0.0${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(ResponseChecker4())
            .buildCacheWithCacheResult(RecentLearnType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Uncached and unguarded: every default is read at call time, including unionId from the
     * current account, and an error propagates. A response whose data is null returns null rather
     * than an empty list.
     */
    suspend fun fetchCourse(unionId: String = ConsumerAccountManager.getAccountInfo2().unionId, isRecentUpdate: Int = 0, resourceType: Int = 0, state: Int = 1, pageSize: Int = 10, page: Int = 1): List<Course>? {
        // Unlike fetchRecentLearn, this body carries no phone and no unset_tab, although both use
        // the same 2.0.0 list endpoint.
        return apiService.fetchCourseListV2(
            RequestBodyFactory.create(JsonParams.of(
                "union_id" to unionId,
                "is_recent_update" to isRecentUpdate,
                "resource_type" to resourceType,
                "state" to state,
                "data" to JsonParams.of("page_size" to pageSize, "page" to page)
            ))
        ).data?.getList()
    }

    /**
     * The body always carries from = 1 and the encrypted phone; app_id and c_user_id are added
     * only when inShop is true.
     */
    suspend fun fetchTypeNumber(appId: String, inShop: Boolean, needQuestion: Boolean, cUserId: String? = "", array: JSONArray): Flow<CacheResult<TypeNumber?>> {
        val json = JsonParams.of(
            "in_shop" to inShop,
            "from" to 1,
            "need_question" to needQuestion,
            "phone" to GoodsCrypto.encrypt(ConsumerAccountManager.getAccountInfo2().phone_name),
            "resource_types" to array
        )
        if (inShop) JsonBuilder.put(json, "app_id" to appId, "c_user_id" to cUserId)
        val body = RequestBodyFactory.create(json)
        return RequestApi(flow { emit(apiService.typeNumber(body)) })
            .withCacheKey("${ConsumerAccountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/xe.course.type.number/1.0.0${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(MyStudyCoursesValidator())
            .buildCacheWithCacheResult(MyStudyProgressCacheType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * The resources array is sent unchanged and also becomes part of the cache key through the
     * body.
     */
    suspend fun fetchLearnProgress(array: JSONArray): Flow<CacheResult<LearnProgress?>> {
        val body = RequestBodyFactory.create(JsonParams.of(
            "resources" to array
        ))
        return RequestApi(flow { emit(apiService.fetchLearnProgress(body)) })
            .withCacheKey("${ConsumerAccountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/xe.course.learn.batch/1.0.0${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(ResponseChecker2())
            .buildCacheWithCacheResult(LearnProgressType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Uses the same six-field body as courseTop, with b_user_id read from BUserIdProvider at call
     * time.
     */
    suspend fun cancelCourseTop(course: Course): Boolean =
        runCatching { apiService.cancelCourseTop(buildBody(course)).code == 0 }
            .getOrDefault(false)

    /**
     * The integers are copied in order into a new JSONArray, so arrayOf(1, 2) becomes
     * resource_types [1,2]; an empty array sends [].
     */
    suspend fun fetchRecentUpdate(unionId: String, integers: Array<Int>, pageSize: Int, page: Int, appId: String = "", cUserId: String = ""): Flow<CacheResult<CourseUpdateResult?>> {
        val json = JsonParams.of(
            "union_id" to unionId,
            "phone" to GoodsCrypto.encrypt(ConsumerAccountManager.getAccountInfo2().phone_name),
            "resource_types" to jsonArrayOf().also { array -> integers.forEach { array.addItem(it) } }
        )
        val data = JsonParams.of("page_size" to pageSize, "page" to page)
        if (appId.isNotBlank()) JsonBuilder.put(data, "app_id" to appId)
        if (cUserId.isNotBlank()) JsonBuilder.put(data, "c_user_id" to cUserId)
        // The optional app and c-user fields follow the same rule as in fetchPei: they go into
        // data, and unset_tab [7] is added only when both are blank.
        if (appId.isBlank() && cUserId.isBlank()) JsonBuilder.put(json, "unset_tab" to jsonArrayOf(7))
        JsonBuilder.put(json, "data" to data)
        val body = RequestBodyFactory.create(json)
        return RequestApi(flow { emit(apiService.fetchCourseUpdate(body)) })
            .withCacheKey("${ConsumerAccountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/my.course.update.get/1.0.1${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(ResponseChecker5())
            .buildCacheWithCacheResult(MyStudyCoursesCacheType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * get_resource_available is always 1; getCourseTitleById sends a single-element data array to
     * this same endpoint, but without the cache.
     */
    suspend fun updateCourses(array: JSONArray): Flow<CacheResult<CourseListResult?>> {
        val body = RequestBodyFactory.create(JsonParams.of(
            "data" to array,
            "get_resource_available" to 1
        ))
        return RequestApi(flow { emit(apiService.updateCourses(body)) })
            .withCacheKey("${ConsumerAccountManager.getAccountInfo2().unionId}${cacheKeyPrefix()}/app/get.my.course.by.ids/1.0.0${body}")
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(UpdateCoursesChecker())
            .buildCacheWithCacheResult(MyStudyRecordCacheType())
            .flowOn(Dispatchers.IO)
    }

    suspend fun courseTop(course: Course) =
        kotlin.runCatching { apiService.courseTop(buildBody(course)).code == 0 }
            .getOrDefault(false)

    /**
     * Errors yield emptyList(), but getOrDefault replaces only failures: a successful response
     * whose data is null returns null.
     */
    suspend fun fetchTopCourseList() =
        kotlin.runCatching { apiService.fetchTopCourseList(
            RequestBodyFactory.create(
                JsonBuilder.put(
                    JsonBuilder.put(JsonParams.of("resource_type" to 0), "get_resource_available" to 1),
                    "unset_tab" to jsonArrayOf(7)
                )
            )
        ).data?.getList() }.getOrDefault(emptyList())

    /**
     * Returns the response's data field as is; the code is not checked and errors propagate.
     * app_id and c_user_id are sent only when inShop is true, and bUserId defaults to the
     * provider's value at call time.
     */
    suspend fun modifyTab(appId: String, array: JSONArray, inShop: Boolean, bUserId: String = BUserIdProvider.getBUserId(), cUserId: String? = null, needQuestion: Boolean) =
        apiService.modifyTab(
            RequestBodyFactory.create(
                JsonParams.of(
                    "in_shop" to inShop,
                    "b_user_id" to bUserId,
                    "order_list" to array,
                    "need_question" to needQuestion
                ).also { if (inShop) JsonBuilder.put(it, "app_id" to appId, "c_user_id" to cUserId) })
        ).data

    /**
     * Only an empty resourceId skips the request; a blank value such as " " is still sent.
     */
    suspend fun getCourseTitleById(appId: String, userId: String, resourceId: String): String {
        if (resourceId.isEmpty()) {
            return ""
        }

        val response = apiService.updateCourses(
            RequestBodyFactory.create(JsonParams.of(
                "data" to jsonArrayOf(JsonParams.of(
                    "app_id" to appId,
                    "user_id" to userId,
                    "resource_id" to resourceId,
                    "content_app_id" to ""
                )),
                "get_resource_available" to 1
            ))
        )

        val courses = response.data?.getList()
        // Exactly one course must come back: zero courses, two or more, or a null data field all
        // give "", and a null title also gives "".
        return if (courses?.size == 1) {
            courses[0].title ?: ""
        } else {
            ""
        }
    }

    /**
     * Retrofit interface; each method POSTs the given JSON body to its path. Since the methods are
     * suspend and return the body type, Retrofit decodes the JSON into that type and throws on a
     * non-2xx HTTP status, which the runCatching wrappers above turn into false.
     */
    interface Api {
        @POST("/app/my.all.course.lists.get/1.0.0")
        suspend fun fetchCourseList(@Body body: RequestBody): CourseListResult

        @POST("/app/my.all.course.lists.get/2.0.0")
        suspend fun fetchCourseListV2(@Body body: RequestBody): CourseListResult

        @POST("/app/my.all.big_class.get/1.0.0")
        suspend fun fetchBigClassList(@Body body: RequestBody): CourseListResult

        @POST("/app/xe.course.learn.batch/1.0.0")
        suspend fun fetchLearnProgress(@Body body: RequestBody): LearnProgress

        @POST("/app/my.course.update.get/1.0.1")
        suspend fun fetchCourseUpdate(@Body body: RequestBody): CourseUpdateResult

        @POST("/app/my.all.alive.get/1.0.0")
        suspend fun fetchLiveList(@Body body: RequestBody): CourseListResult

        @POST("/app/my.course.pei.get/1.0.1")
        suspend fun fetchCoursePei(@Body body: RequestBody): CoursePei

        @POST("/app/xe.course.type.number/1.0.0")
        suspend fun typeNumber(@Body body: RequestBody): TypeNumber

        @POST("/app/xe.top.course.cancel/1.0.0")
        suspend fun cancelCourseTop(@Body body: RequestBody): ApiResponse<Any>

        /**
         * The header is attached only to the two batch top endpoints.
         */
        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/cancel_top_course_bath/1.0.0")
        suspend fun cancelTopCourseBath(@Body body: RequestBody): ApiResponse<Any>

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/top_course_bath/1.0.0")
        suspend fun courseBathTop(@Body body: RequestBody): ApiResponse<Any>

        @POST("/app/xe.top.course/1.0.0")
        suspend fun courseTop(@Body body: RequestBody): ApiResponse<Any>

        @POST("/app/xe.top.course.get/1.0.0")
        suspend fun fetchTopCourseList(@Body body: RequestBody): CourseListResult

        @POST("/app/get.my.course.by.ids/1.0.0")
        suspend fun updateCourses(@Body body: RequestBody): CourseListResult

        @POST("/app/get/switches/1.0.0")
        suspend fun getViewCountField(@Body body: RequestBody): ViewCountField

        @POST("/app/sub/xe.subscribe.multi.cancel/1.0.0")
        suspend fun multiCancel(@Body body: RequestBody): ApiResponse<Any>

        @POST("/app/alive/xe.new.live.list/1.0.0")
        suspend fun getLiveList(@Body body: RequestBody): MyStudyModel

        @POST("/app/sub/xe.subscribe.cancel/2.0.0")
        suspend fun unSubscribeCourse(@Body body: RequestBody): ApiResponse<Any>

        @POST("/app/xe.get.course.type.order/2.0.0")
        suspend fun fetchCourseTabList(@Body body: RequestBody): CourseTabList

        @POST("/app/xe.modify.course.type.order/2.0.0")
        suspend fun modifyTab(@Body body: RequestBody): ApiResponse<Any>
    }

    /**
     * These uncached helpers emit one decoded response per collection and apply no dispatcher
     * change or validator; they are overloads told apart from the cached methods only by taking a
     * ready RequestBody.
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
class ResponseChecker5 : CacheValidator<ApiResponse<*>> {
    /**
     * The match is exact: code 200 with msg "ok" or "Ok" fails, while code 0 passes whatever msg
     * holds.
     */
    override fun isSuccessResponse(data: ApiResponse<*>): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

/**
 * Emits the raw CourseUpdateResult; compare fetchRecentUpdate above, which wraps the same endpoint
 * in the cache.
 */
fun fetchRecentUpdate(body: RequestBody) = flow { emit(getApi().fetchCourseUpdate(body)) }

class RecentLearnType : CacheType<CourseListResult>()

/**
 * Same rule as ResponseChecker5; fetchRecentLearn passes this validator to RequestApi.
 */
class ResponseChecker4 : CacheValidator<ApiResponse<*>> {
    override fun isSuccessResponse(data: ApiResponse<*>): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchRecentLearn(body: RequestBody) = flow { emit(getApi().fetchCourseListV2(body)) }

class CoursePeiType : CacheType<CoursePei>()

/**
 * Same rule again; fetchPei passes this validator to RequestApi.
 */
class ResponseChecker3 : CacheValidator<ApiResponse<*>> {
    override fun isSuccessResponse(data: ApiResponse<*>): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchPei(body: RequestBody) = flow { emit(getApi().fetchCoursePei(body)) }

//获取课程学习进度
class LearnProgressType : CacheType<LearnProgress>()

/**
 * Same rule; fetchLearnProgress passes this validator to RequestApi.
 */
class ResponseChecker2 : CacheValidator<ApiResponse<*>> {
    override fun isSuccessResponse(data: ApiResponse<*>): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchLearnProgress(body: RequestBody) = flow { emit(getApi().fetchLearnProgress(body)) }

//获取分组的课程列表
class CourseTabListType : CacheType<CourseTabList>()

/**
 * Same rule; fetchCourseTabList passes this validator to RequestApi.
 */
class ResponseChecker : CacheValidator<ApiResponse<*>> {
    override fun isSuccessResponse(data: ApiResponse<*>): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun fetchCourseTabList(body: RequestBody) = flow { emit(getApi().fetchCourseTabList(body)) }

// 按 id 更新课程：同样以 code 0 或 200/"OK" 为成功
class UpdateCoursesChecker : CacheValidator<ApiResponse<*>> {
    override fun isSuccessResponse(data: ApiResponse<*>): Boolean =
        data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
}

fun getApi() = apiService
}
