/*
 * Wraps the learning-center HTTP endpoints. A Retrofit interface declares one POST method per
 * endpoint path, and the singleton's functions build each JSON body with jsonObjectOf, send it
 * through the shared api instance and unwrap the reply. Simple lookups return a single value, and
 * most of them turn any thrown error into null or false, while a few let exceptions reach the
 * caller. The list calls for courses, interactions, big-class lessons and offline courses instead
 * return a cold Flow. RequestApi backs that Flow with a cache entry whose key is built from the
 * endpoint path and the request parameters, and the work runs on the IO dispatcher once the Flow
 * is collected.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import teacher.live.portrait.service.core.net.ServerConfig
import com.valvoza.app.sdk.core.service.consumer.common.cacheKeyPrefix
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInteractionResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInteractionToolsResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseRecentlyResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.HomePageResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ShopInfo
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ThemeData
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.home.ShowAIResponse
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.merchant.sdk.core.service.net.asRequestBody
import com.valvoza.student.ui.shopmain.model.ShopGoods
import app.json.jsonObjectOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object LearnCenterApi {
    /**
     * Paths are resolved against ServerConfig.clientBaseUrl, the base URL handed to ServiceFactory
     * for the api instance. The list paths are also part of their cache keys, so renaming one
     * means entries stored under the old key are no longer found.
     */
    private const val ALIVE_GET_HOMEPAGE = "/app/xe.get.homepage/1.0.0"

    private const val GET_SHOP_INFO = "/app/get_shop_info/1.0.0"

    private const val XE_MESSAGE_COUNT_GET = "/app/xe.message.count.get/1.0.0"

    private const val XE_UPDATE_MESSAGE_TIME = "/app/update_message_time/1.0.0"

    private const val CHILD_ITEMS_FLAT = "/app/my_course/1.0.0"

    private const val XE_ALIVE_BIGCLASS_LIST_GET = "/app/sub/xe.alive.bigClass.list.get/1.0.0"

    private const val XE_OTHER_SHOP_MESSAGE_GET = "/app/xe.other.shops.message.get/1.0.0"

    private const val XE_SUBSCRIBE_CANCEL = "/app/sub/xe.subscribe.cancel/1.0.0"

    private const val CHILD_RECENTLY_PARENT = "/app/get_learning_records/1.0.0"

    private const val QUERY_MY_PAY_FACE_TO_EDU = "/app/query_my_pay_face_to_edu/1.0.0" // 线下课 ，pageIndex、pageSize、state

    private const val XE_ALIVE_BIGCLASS_COUNT_GET = "/app/sub/xe.alive.bigClass.count.get/1.0.0" // 大班课 计数

    private const val MY_INTERACTION = "/app/get_my_interaction/1.0.0" // 获取我的互动

    private const val COURSE_INTERACTION ="/app/course_interaction/1.0.0"

    private const val GET_BIND_PHONE = "/app/xe.user.bind_phone.get/1.0.0"

    /**
     * Every method takes a prebuilt JSON RequestBody and is a suspend call. Some replies are
     * generic BaseResponse wrappers read through data, while others map to dedicated response
     * models.
     */
    interface Api {
        @POST(GET_BIND_PHONE)
        suspend fun getBindPhone(@Body requestBody: RequestBody): BaseResponse<JsonObject>

        /**
         * 大班课 列表
         */
        @POST(XE_ALIVE_BIGCLASS_LIST_GET)
        suspend fun getClassList(@Body requestBody: RequestBody): BaseResponse<JsonElement>

        @POST(COURSE_INTERACTION)
        suspend fun getCourseInteractions(@Body requestBody: RequestBody): CourseInteractionResponse

        /**
         * 大班课 计数
         */
        @POST(XE_ALIVE_BIGCLASS_COUNT_GET)
        suspend fun getCountByDate(@Body requestBody: RequestBody): BaseResponse<JsonElement>

        /**
         * 线下课 ，pageIndex、pageSize、state
         */
        @POST(QUERY_MY_PAY_FACE_TO_EDU)
        suspend fun getCourseOffLines(@Body requestBody: RequestBody): CourseOffLinesResponse

        /**
         * 获取课程
         */
        @POST(CHILD_ITEMS_FLAT)
        suspend fun getCourses(@Body requestBody: RequestBody): CourseResponse

        /**
         * 获取我的互动
         */
        @POST(MY_INTERACTION)
        suspend fun getInteractions(@Body requestBody: RequestBody): CourseInteractionToolsResponse

        /**
         * 获取未读消息提示数
         */
        @POST(XE_MESSAGE_COUNT_GET)
        suspend fun getMessageCount(@Body requestBody: RequestBody): BaseResponse<JsonObject>

        /**
         * 是否有其它消息
         */
        @POST(XE_OTHER_SHOP_MESSAGE_GET)
        suspend fun getOtherShopMessage(@Body requestBody: RequestBody): BaseResponse<JsonObject>

        /**
         * 最近学习
         */
        @POST(CHILD_RECENTLY_PARENT)
        suspend fun getRecentlyRecords(@Body requestBody: RequestBody): CourseRecentlyResponse

        /**
         * 获取店铺首页配置信息
         */
        @POST(ALIVE_GET_HOMEPAGE)
        suspend fun getShopHomepage(@Body requestBody: RequestBody): BaseResponse<ShopInfo?>

        /**
         * Uses the same path as getShopHomepage but parses the reply into HomePageResponse. Both
         * wrappers post a body holding only app_id.
         */
        @POST(ALIVE_GET_HOMEPAGE)
        suspend fun getHomePage(@Body requestBody: RequestBody): HomePageResponse

        /**
         * 获取店铺信息
         */
        @POST(GET_SHOP_INFO)
        suspend fun getShopInfo(@Body requestBody: RequestBody): BaseResponse<ShopInfo?>

        /**
         * 取消订阅
         */
        @POST(XE_SUBSCRIBE_CANCEL)
        suspend fun unSubscribeCourse(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * 更新消息时间
         */
        @POST(XE_UPDATE_MESSAGE_TIME)
        suspend fun upMessage(@Body requestBody: RequestBody): BaseResponse<Any?>

        /**
         * This path and the ones below are written inline rather than as constants. They do not
         * take part in any cache key.
         */
        @POST("/xe.app.shop/xe.app.theme.get/1.0.0")
        suspend fun getThemeData(@Body requestBody: RequestBody): BaseResponse<ThemeData?>

        @POST("/xe.app.course/xe.app.is_show_ai/1.0.0")
        suspend fun isShowAI(@Body requestBody: RequestBody): ShowAIResponse

        /** The recycle bin: the courses and shops the student removed, and putting one back. */
        @POST("/app/sub/xe.recycle.course.list/1.0.0")
        suspend fun getRemovedCourses(@Body requestBody: RequestBody): CourseListResult

        /**
         * Recovers a course from the recycle bin. Like the other recycle-bin methods, it has no
         * wrapper function in this object and is called through api directly.
         */
        @POST("/app/sub/xe.recycle.course.recover/1.0.0")
        suspend fun recoverCourse(@Body requestBody: RequestBody): BaseResponse<Any?>

        @POST("/app/sub/xe.recycle.shop.list/1.0.0")
        suspend fun getRemovedShops(@Body requestBody: RequestBody): BaseResponse<List<ShopGoods>>

        @POST("/app/sub/xe.recycle.shop.operate/1.0.0")
        suspend fun operateShop(@Body requestBody: RequestBody): BaseResponse<Any?>
    }

    /**
     * Sends an empty JSON object and returns the response's payload field. Unlike the other
     * wrappers it reads payload rather than data, and it lets network and parse exceptions
     * propagate.
     */
    suspend fun isShowAI(): ShowAIResponse.Data? = api.isShowAI(jsonObjectOf().asRequestBody()).payload

    /**
     * This single Retrofit instance serves every wrapper here. It is internal, so code elsewhere
     * in the module can reach it, including the recycle-bin methods.
     */
    internal val api: Api = ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)

    /** The phone number a shop's user is bound to; null when none is bound. */
    suspend fun getBindPhone(appId: String, userId: String): String? {
        val body = jsonObjectOf("app_id" to appId, "user_id" to userId).asRequestBody()
        // A phone field that is missing or JSON null yields null. A non-primitive phone value
        // would make asString throw, and neither that nor a network error is caught here.
        return api.getBindPhone(body).data?.get("phone")?.takeIf { !it.isJsonNull }?.asString
    }

    /** The shop's theme settings for user [userId]; null when the call fails. */
    suspend fun getThemeData(appId: String, userId: String): ThemeData? = runCatching {
        api.getThemeData(jsonObjectOf("app_id" to appId, "user_id" to userId).asRequestBody()).data
    }.getOrNull()

    /**
     * Sends only app_id and turns any exception into null, so a failed call and a reply without
     * data look the same to the caller.
     */
    suspend fun getShopInfo(appId: String): ShopInfo? {
        return runCatching {
            val body = jsonObjectOf(
                "app_id" to appId
            ).asRequestBody()
            api.getShopInfo(body).data
        }.getOrElse { null }
    }

    /**
     * Posts to the same shop-info endpoint but adds user_id. It has no runCatching, so network or
     * parse failures propagate to the caller.
     */
    suspend fun fetchShopInfo(appId: String, cUserId: String): ShopInfo? {
        val body = jsonObjectOf(
            "app_id" to appId,
            "user_id" to cUserId
        ).asRequestBody()
        return api.getShopInfo(body).data
    }

    suspend fun getHomePage(appId: String): HomePageResponse.Data? =
        runCatching { api.getHomePage(jsonObjectOf("app_id" to appId).asRequestBody()).data }.getOrNull()

    /**
     * Catches every exception and returns null, like getShopInfo, but reads the homepage
     * endpoint's data field.
     */
    suspend fun getShopHomepage(app_id: String): ShopInfo? {
        return runCatching {
            val body = jsonObjectOf(
                "app_id" to app_id
            ).asRequestBody()
            api.getShopHomepage(body).data
        }.getOrElse { null }
    }

    /**
     * Builds the same app_id-only request as getShopInfo but does not catch exceptions.
     */
    suspend fun getShopInfoWithShortCut(appId: String): ShopInfo? {
        val body = jsonObjectOf(
            "app_id" to appId
        ).asRequestBody()
        return api.getShopInfo(body).data
    }

    suspend fun getMessageCount(appId: String): Boolean {
        return runCatching {
            val body = jsonObjectOf(
                "app_id" to appId
            ).asRequestBody()
            // Reports true only when message_count is a positive number. For example, 3 gives
            // true, while 0, a missing data object or a missing key gives false. A non-numeric
            // value throws inside runCatching and also ends as false.
            api.getMessageCount(body).data?.get("message_count")?.asInt?.let {
                it > 0
            } ?: false
        }.getOrElse {
            false
        }
    }

    /**
     * Returns the whole response, not just its data. The result is null only when the call throws,
     * so callers must inspect the code themselves to detect a server-side failure.
     */
    suspend fun upMessage(appId: String): BaseResponse<Any?>? {
        return runCatching {
            val body = jsonObjectOf(
                "app_id" to appId
            ).asRequestBody()
            api.upMessage(body)
        }.getOrElse { null }
    }

    suspend fun getCourses(
        page: Int,
        page_size: Int,
        resource_type: Int,
        is_recent_update: Int,
        alive_state: Int,
        appId: String
    ): Flow<CacheResult<CourseResponse?>> {
        // Paging goes nested under "data", while the filters and app_id sit at the top level of
        // the body. getInteractions nests its type filter inside "data" instead.
        val jsonObject = jsonObjectOf(
            "data" to jsonObjectOf(
                "page" to page,
                "page_size" to page_size
            ),
            "resource_type" to resource_type,
            "is_recent_update" to is_recent_update,
            "alive_state" to alive_state,
            "app_id" to appId
        )
        // Building this Flow sends nothing. The request runs only when RequestApi's resulting flow
        // is collected, even though the enclosing function is suspend.
        val request = flow {
            emit(api.getCourses(jsonObject.asRequestBody()))
        }
        // cache key: prefix + api path + app id + paging + filters
        val uniqueKey = StringBuilder(cacheKeyPrefix())
            .append(CHILD_ITEMS_FLAT)
            .append(appId)
            .append(page)
            .append(page_size)
            .append('_').append(resource_type)
            .append('_').append(is_recent_update)
            .append('_').append(alive_state)
        // App id, page, page size, resource_type, is_recent_update and alive_state all go into
        // the key.
        return RequestApi(request)
            .withCacheKey(uniqueKey.toString())
            .withCacheable(CoursesPredicate())
            .buildCacheWithCacheResult(CourseTypeToken()).flowOn(Dispatchers.IO)
    }

    /**
     * The key covers app id, page, page size and type, so each interaction type on the same page
     * has its own cache entry.
     */
    suspend fun getInteractions(
        page: Int,
        page_size: Int,
        type: Int,
        appId: String
    ): Flow<CacheResult<CourseInteractionToolsResponse?>> {
        // Unlike getCourses, the type filter travels inside "data" next to the paging fields.
        val jsonObject = jsonObjectOf(
            "data" to jsonObjectOf(
                "page" to page,
                "page_size" to page_size,
                "type" to type,
            ),
            "app_id" to appId,
        )
        val request = flow {
            emit(api.getInteractions(jsonObject.asRequestBody()))
        }
        val uniqueKey = StringBuilder(cacheKeyPrefix())
            .append(MY_INTERACTION)
            .append(appId)
            .append(page)
            .append(page_size)
            .append('_').append(type)
        // InteractionsPredicate is the cacheable check and InteractionsTypeToken the
        // deserialization type for the cached reply. The request itself runs only on collection,
        // on Dispatchers.IO.
        return RequestApi(request)
            .withCacheKey(uniqueKey.toString())
            .withCacheable(
                InteractionsPredicate()
            ).buildCacheWithCacheResult(
                InteractionsTypeToken()
            ).flowOn(Dispatchers.IO)
    }


    /**
     * The body is flat, with no "data" wrapper. role_state defaults to 1 and lesson_state to -1.
     * Because type and app_id follow those defaulted parameters without defaults of their own,
     * callers that skip the defaults must pass type and app_id by name.
     */
    suspend fun getClassList(
        start_time: String,
        end_time: String,
        page: Int,
        page_size: Int,
        role_state: Int = 1,
        lesson_state: Int = -1,
        type: Int,
        app_id: String
    ): Flow<CacheResult<BaseResponse<JsonElement>?>> {
        val request = flow {
            emit(
                api.getClassList(
                    jsonObjectOf(
                        "start_time" to start_time,
                        "end_time" to end_time,
                        "page" to page,
                        "page_size" to page_size,
                        "role_state" to role_state,
                        "lesson_state" to lesson_state,
                        "type" to type,
                        "app_id" to app_id
                    ).asRequestBody()
                )
            )
        }
        // App id, paging, start_time, end_time, type and the state filters all vary the key.
        val uniqueKey = StringBuilder(cacheKeyPrefix())
            .append(XE_ALIVE_BIGCLASS_LIST_GET)
            .append(app_id)
            .append(page)
            .append(page_size)
            .append('_').append(start_time)
            .append('_').append(end_time)
            .append('_').append(role_state)
            .append('_').append(lesson_state)
            .append('_').append(type)
        // SuccessResponsePredicate is the cacheable check, and JsonElementResponseTypeToken
        // restores the cached BaseResponse<JsonElement>. The raw JsonElement is left for the
        // caller to parse.
        return RequestApi(request)
            .withCacheKey(uniqueKey.toString())
            .withCacheable(
                SuccessResponsePredicate()
            ).buildCacheWithCacheResult(
                JsonElementResponseTypeToken()
            ).flowOn(Dispatchers.IO)
    }

    suspend fun getOtherShopMessage(appId: String): Boolean {
        return runCatching {
            val body = jsonObjectOf(
                "app_id" to appId
            ).asRequestBody()
            // Returns true only when is_message is present and true. A missing data object or key
            // gives false, and any exception, including a non-boolean value, is also turned into
            // false.
            api.getOtherShopMessage(body).data?.get("is_message")?.asBoolean ?: false
        }.getOrElse {
            false
        }
    }

    suspend fun unSubscribeCourse(appId: String, resourceId: String): Boolean {
        return runCatching {
            val body = jsonObjectOf(
                "app_id" to appId,
                "resource_id" to resourceId
            ).asRequestBody()
            // Success means response code 0 exactly. Any other code or a thrown exception yields
            // false, and the response data is ignored.
            api.unSubscribeCourse(body).code == 0
        }.getOrElse {
            false
        }
    }

    suspend fun getRecentlyRecords(
        page: Int,
        page_size: Int,
        appId: String
    ): CourseRecentlyResponse.Data? {
        // Paging is nested under "data". There is no runCatching here, so network and parse errors
        // reach the caller, and a reply without data gives null.
        val body = jsonObjectOf(
            "data" to jsonObjectOf(
                "page_size" to page_size,
                "page" to page
            ),
            "app_id" to appId
        ).asRequestBody()
        return api
            .getRecentlyRecords(body)
            .data
    }

    suspend fun getCourseOffLines(
        pageIndex: Int,
        pageSize: Int,
        state: Int,
        appId: String
    ): Flow<CacheResult<CourseOffLinesResponse?>> {
        // The paging keys here are camelCase pageIndex and pageSize, nested with state under
        // "data", unlike the snake_case page and page_size used by the other list calls.
        val body = jsonObjectOf(
            "data" to jsonObjectOf(
                "pageIndex" to pageIndex,
                "pageSize" to pageSize,
                "state" to state
            ),
            "app_id" to appId
        )
        val request = flow {
            emit(api.getCourseOffLines(body.asRequestBody()))
        }
        // The key joins the path, app id, pageIndex and pageSize, then state after an underscore,
        // so each state filter on the same page is cached separately.
        val uniqueKey = StringBuilder(cacheKeyPrefix())
            .append(QUERY_MY_PAY_FACE_TO_EDU)
            .append(appId)
            .append(pageIndex)
            .append(pageSize)
            .append('_').append(state)
        // CourseOffLinesPredicate is the cacheable check and CourseOffLinesTypeToken the
        // deserialization type. The request runs on Dispatchers.IO only once the flow is
        // collected.
        return RequestApi(request)
            .withCacheKey(uniqueKey.toString())
            .withCacheable(
                CourseOffLinesPredicate()
            ).buildCacheWithCacheResult(
                CourseOffLinesTypeToken()
            ).flowOn(Dispatchers.IO)
    }

    /**
     * Posts the same flat body shape as getClassList, minus type and lesson_state, with page
     * defaulting to 1 and page_size to 10. The result is not cached, and failures propagate to the
     * caller.
     */
    suspend fun getCountByDate(
        start_time: String,
        end_time: String,
        page: Int = 1,
        page_size: Int = 10,
        role_state: Int = 1,
        app_id: String
    ): JsonElement? {
        val body = jsonObjectOf(
            "start_time" to start_time,
            "end_time" to end_time,
            "page" to page,
            "page_size" to page_size,
            "role_state" to role_state,
            "app_id" to app_id
        ).asRequestBody()
        return api.getCountByDate(body)
            .data
    }

    suspend fun getCourseInteractions(
        resource_id: String,
        resource_type: String,
        appId: String
    ): CourseInteractionResponse.Data? {
        // resource_id and resource_type are nested under "data", both sent as strings. Without
        // runCatching, network and parse errors reach the caller, while a reply lacking data
        // returns null.
        val body = jsonObjectOf(
            "data" to jsonObjectOf(
                "resource_id" to resource_id,
                "resource_type" to resource_type
            ),
            "app_id" to appId
        ).asRequestBody()
        return api.getCourseInteractions(body)
            .data
    }
}
