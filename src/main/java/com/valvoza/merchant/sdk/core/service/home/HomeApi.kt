/*
 * Wraps the home-screen course endpoints in a Retrofit interface, and exposes them as cached flows
 * or as direct suspend calls. The Flow builders share one recipe: build JSON params, wrap the
 * endpoint call in a cold flow, and derive a cache key. They then pick a CacheStrategy and hand
 * everything to RequestApi with a per-endpoint EntryFilter and CacheType, running upstream on
 * Dispatchers.IO. Cache keys read the current account and base URL each time a builder is called.
 * The direct calls (share info, tips, alive list, old-page switch) skip the cache and call parse()
 * on the response.
 */
package com.valvoza.merchant.sdk.core.service.home

import com.valvoza.app.sdk.core.service.AppServices.AppServiceProvider
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.RequestApi
import app.net.cache.EntryFilter
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.base.net.cache.type.CacheType
import app.text.strings.isNotNullOrEmpty
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

object HomeApi {

    /**
     * Each method POSTs a JSON RequestBody and returns the decoded response type. Under Retrofit's
     * URL rules, a path starting with "/" resolves from the host root, and one without it resolves
     * relative to the base URL's path, so editing that leading slash can change which URL is hit.
     */
    interface innerApi {

        /**
         * Every endpoint except fetchTopCourseList and getShareInfo carries the XE-Require-Token
         * header; what it triggers depends on the client ApiFactory builds.
         */
        @Headers("XE-Require-Token:true")
        @POST("xe.app.course/my.all.course.lists.get/2.0.0")
        suspend fun getMyAllCourseList(@Body body: RequestBody): CourseListResult

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/my.course.pay.get/1.0.1")
        suspend fun getCoursePay(@Body body: RequestBody): CourseListResult

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/xe.shop.course.list/1.0.0")
        suspend fun getShopCourseList(@Body body: RequestBody): CourseListResult

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/xe.shop.discovery.list/1.0.0")
        suspend fun getShopDiscovery(@Body body: RequestBody): DiscoverResponse

        @POST("/app/xe.top.course.get/1.0.0")
        suspend fun fetchTopCourseList(@Body body: RequestBody): CourseListResult

        @POST("/app/xe.goods.share.get/1.0.1")
        suspend fun getShareInfo(@Body body: RequestBody): ShopShareInfoResponse

        @Headers("XE-Require-Token:true")
        @POST("xe.app.course/xe.app.tips/1.0.0")
        suspend fun appTips(@Body body: RequestBody): AppTipResponse

        /**
         * This path has a slash between the list name and "get", and getHomeAliveListFlow repeats
         * that exact text in its cache key.
         */
        @Headers("XE-Require-Token:true")
        @POST("xe.app.course/xe.alive.all.lists/get/1.0.0")
        suspend fun getHomeAliveList(@Body body: RequestBody): AliveListResponse

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/xe.app.is_show_old_home_page/1.0.0")
        suspend fun isShowOldPage(@Body body: RequestBody): ShowOldPageResponse

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/xe.app.is_show_ai/1.0.0")
        suspend fun isShowAI(@Body body: RequestBody): ShowAIResponse
    }

    /**
     * Built once, on first access, with the base URL current at that moment; later base URL
     * changes reach the cache keys below (they call getBaseUrl() each time) but not this instance.
     */
    val HOME_IMPL: innerApi by lazy {
        ApiFactory.create(innerApi::class.java, AppServiceProvider.getBaseUrl())
    }

    // A response counts as successful on code 0, or on code 200 with msg "OK"
    class MyAllCourseResultCheck : EntryFilter<ApiResponse<*>> {
        /**
         * Checks code first, then msg with a case-sensitive equals: code 0 passes with any msg,
         * code 200 with "ok" fails, and code 500 with "OK" fails.
         */
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                    (data.code == 200 && data.msg == "OK")
        }
    }

    /**
     * Its type argument fixes the payload type, matching the CacheResult<CourseListResult?> that
     * getMyAllCourseListFlow returns.
     */
    class MyAllCourseListType : CacheType<CourseListResult>()

    /**
     * All eight ResultCheck classes in this object apply this same rule, so changing one
     * endpoint's rule means editing only its own class.
     */
    class CoursePayResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
        }
    }

    class CoursePayType : CacheType<CourseListResult>()

    class TopCourseResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                    (data.code == 200 && data.msg == "OK")
        }
    }

    class TopCourseListType : CacheType<CourseListResult>()

    class ShopCourseResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                (data.code == 200 && data.msg == "OK")
        }
    }

    class ShopCourseListType : CacheType<CourseListResult>()

    class ShopDiscoveryResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                    (data.code == 200 && data.msg == "OK")
        }
    }

    class ShopDiscoveryType : CacheType<DiscoverResponse>()

    class AppTipsResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                    (data.code == 200 && data.msg == "OK")
        }
    }

    class AppTipsType : CacheType<AppTipResponse>()

    class AliveListResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                    (data.code == 200 && data.msg == "OK")
        }
    }

    class AliveListType : CacheType<AliveListResponse>()

    class IsShowAIResultCheck : EntryFilter<ApiResponse<*>> {
        override fun accepts(data: ApiResponse<*>): Boolean {
            return data.code == 0 ||
                    (data.code == 200 && data.msg == "OK")
        }
    }

    class IsShowAIType : CacheType<ShowAIResponse>()

    /**
     * Pages through the user's courses for one tab; isCache picks between FIRST_CACHE and
     * ONLY_REMOTE.
     */
    suspend fun getMyAllCourseListFlow(
        tabType: Int,
        page: Int,
        pageSize: Int,
        isCache: Boolean,
    ): Flow<CacheResult<CourseListResult?>> {
        /**
         * These params feed both the request body and the cache key, so every tab/page/size
         * combination gets its own cache entry.
         */
        val params = JsonParams.of("tab_type" to tabType, "page" to page, "page_size" to pageSize)
        /**
         * Cold: no request is sent until the returned flow is collected, and each collection sends
         * a fresh request.
         */
        val source = flow {
            emit(
                HOME_IMPL.getMyAllCourseList(
                    RequestBodyFactory.create(params, false)
                )
            )
        }
        /**
         * For user 42 this is the endpoint path, then "/42/", then the params' string form, so
         * different pages or users never share a key.
         */
        val path = "/xe.app.course/my.all.course.lists.get/2.0.0/" +
                ConsumerAccountManager.getAccountInfo().userId + "/" + params
        val strategy = if (isCache)
            CacheStrategy.FIRST_CACHE else
            CacheStrategy.ONLY_REMOTE
        // Cache entries are keyed per user, network tag and request
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        /**
         * withCacheable takes the ResultCheck that vets a response before caching, and flowOn
         * moves the Retrofit call and cache work onto IO while the collector keeps its own
         * context.
         */
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(MyAllCourseResultCheck())
            .buildCacheWithCacheResult(MyAllCourseListType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Takes no isCache flag; it always uses CACHE_AND_REMOTE.
     */
    suspend fun getCoursePayFlow(
        tabType: Int,
        page: Int,
        pageSize: Int,
    ): Flow<CacheResult<CourseListResult?>> {
        val params = JsonParams.of("tab_type" to tabType, "page" to page, "page_size" to pageSize)
        val source = flow {
            emit(
                HOME_IMPL.getCoursePay(
                    RequestBodyFactory.create(params, false)
                )
            )
        }
        // This key path differs from the endpoint path and has no slash before the userId, so
        // cache entries written under the older text are not found if it is reformatted.
        val path = "/course/my.course.pay.get/1.0.1" +
                ConsumerAccountManager.getAccountInfo().userId + "/" + params
        val strategy = CacheStrategy.CACHE_AND_REMOTE
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(CoursePayResultCheck())
            .buildCacheWithCacheResult(CoursePayType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Note the argument order: isCache comes before tabType, unlike the other builders.
     */
    suspend fun fetchTopCourseListFlow(isCache: Boolean, tabType: Int): Flow<CacheResult<CourseListResult?>> {
        val params = JsonParams.of("tab_type" to tabType)
        val source = flow {
            emit(
                HOME_IMPL.fetchTopCourseList(
                    RequestBodyFactory.create(params, false)
                )
            )
        }
        val path = "/app/xe.top.course.get/1.0.0/" +
                ConsumerAccountManager.getAccountInfo().userId + "/" + params
        val strategy = if (isCache)
            CacheStrategy.FIRST_CACHE else
            CacheStrategy.ONLY_REMOTE
        // The key is fixed when this function runs, not when the flow is collected, so a flow
        // built before an account switch still reads and writes the old user's entry.
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(TopCourseResultCheck())
            .buildCacheWithCacheResult(TopCourseListType())
            .flowOn(Dispatchers.IO)
    }

    suspend fun getShopCourseListFlow(
        appId: String,
        cUserId: String,
        page: Int,
        pageSize: Int,
    ): Flow<CacheResult<CourseListResult?>> {
        val params = JsonParams.of(
            "app_id" to appId,
            "c_user_id" to cUserId,
            "page" to page,
            "page_size" to pageSize
        )
        // The shop list and discovery calls use the one-argument RequestBodyFactory.create, unlike
        // the other flows here, which pass false.
        val source = flow {
            emit(
                HOME_IMPL.getShopCourseList(
                    RequestBodyFactory.create(params)
                )
            )
        }
        val path = "/course/xe.shop.course.list/1.0.0" +
                ConsumerAccountManager.getAccountInfo().userId + "/" + params
        val strategy = CacheStrategy.CACHE_AND_REMOTE
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(ShopCourseResultCheck())
            .buildCacheWithCacheResult(ShopCourseListType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Keyed on appId, page and pageSize through params, plus the signed-in user's ids.
     */
    suspend fun getShopDiscoveryFlow(
        appId: String,
        page: Int,
        pageSize: Int,
    ): Flow<CacheResult<DiscoverResponse?>> {
        val params = JsonParams.of("app_id" to appId, "page" to page, "page_size" to pageSize)
        val source = flow {
            emit(
                HOME_IMPL.getShopDiscovery(
                    RequestBodyFactory.create(params)
                )
            )
        }
        val path = "/course/xe.shop.discovery.list/1.0.0" +
                ConsumerAccountManager.getAccountInfo().userId + "/" + params
        val strategy = CacheStrategy.CACHE_AND_REMOTE
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(ShopDiscoveryResultCheck())
            .buildCacheWithCacheResult(ShopDiscoveryType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Calls the share endpoint directly with no cache, returning whatever parse() extracts from
     * the response.
     */
    suspend fun getShareInfo(
        appId: String?,
        cUserId: String?,
    ): ShopShareInfoResponse.Data {
        // Null or empty ids are left out instead of sent as empty values, so with both missing the
        // body is an empty JSON object.
        val params = JSONObject().apply {
            if (appId.isNotNullOrEmpty()) {
                put("app_id", appId)
            }
            if (cUserId.isNotNullOrEmpty()) {
                put("c_user_id", cUserId)
            }
        }
        return HOME_IMPL.getShareInfo(RequestBodyFactory.create(params, false)).parse()
    }

    /** The share card of a target (the shop's or a course's). */
    suspend fun getShareInfo2(target: String?, targetId: String?) = getShareInfo(target, targetId)

    /**
     * Uncached version of the tips call, built with the one-argument create, while getAppTipsFlow
     * passes false.
     */
    suspend fun appTips(): AppTipResponse.Data {
        return HOME_IMPL.appTips(RequestBodyFactory.create(JsonParams.of())).parse()
    }

    suspend fun getAppTipsFlow(): Flow<CacheResult<AppTipResponse?>> {
        val source = flow {
            emit(HOME_IMPL.appTips(RequestBodyFactory.create(JsonParams.of(), false)))
        }
        // No params go into this key, so there is one tips entry per user and base URL.
        val path = "/xe.app.course/xe.app.tips/1.0.0/" + ConsumerAccountManager.getAccountInfo().userId
        val strategy = CacheStrategy.CACHE_AND_REMOTE
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(AppTipsResultCheck())
            .buildCacheWithCacheResult(AppTipsType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Uncached alive list, returned as the parsed list of Data items.
     */
    suspend fun getHomeAliveList(): List<AliveListResponse.Data> {
        return HOME_IMPL.getHomeAliveList(RequestBodyFactory.create(JsonParams.of())).parse()
    }

    suspend fun getHomeAliveListFlow(): Flow<CacheResult<AliveListResponse?>> {
        val source = flow {
            emit(HOME_IMPL.getHomeAliveList(RequestBodyFactory.create(JsonParams.of(), false)))
        }
        // One cache entry per user, since the request carries no params.
        val path = "/xe.app.course/xe.alive.all.lists/get/1.0.0/" + ConsumerAccountManager.getAccountInfo().userId
        val strategy = CacheStrategy.CACHE_AND_REMOTE
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(AliveListResultCheck())
            .buildCacheWithCacheResult(AliveListType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Decides whether the old home page is shown for this shop and user, with no cache.
     */
    suspend fun getIsShowOldPage(
        appId: String,
        userId: String,
    ): Boolean {
        val params = JSONObject().apply {
            put("app_id", appId)
            put("user_id", userId)
        }
        // Any request or parse failure falls back to the new page
        return runCatching {
            // The null-safe call plus the equality check means a null parse result, or any isShow
            // value other than 1, yields false.
            HOME_IMPL.isShowOldPage(RequestBodyFactory.create(params, false)).parse()?.isShow == 1
        }.getOrDefault(false)
    }

    suspend fun isShowAIFlow(): Flow<CacheResult<ShowAIResponse?>> {
        // Always an empty body, so the key below needs only the user id.
        val params = JSONObject()
        val source = flow {
            emit(HOME_IMPL.isShowAI(RequestBodyFactory.create(params, false)))
        }
        val path = "/xe.app.course/xe.app.is_show_ai/1.0.0/" + ConsumerAccountManager.getAccountInfo().userId
        val strategy = CacheStrategy.CACHE_AND_REMOTE
        val uniqueKey = StringBuilder()
            .append(ConsumerAccountManager.getAccountInfo().unionId)
            .append(AppServiceProvider.getBaseUrl())
            .append(path)
        return RequestApi(source)
            .withCacheKey(uniqueKey.toString())
            .withStrategy(strategy)
            .withCacheable(IsShowAIResultCheck())
            .buildCacheWithCacheResult(IsShowAIType())
            .flowOn(Dispatchers.IO)
    }
}
