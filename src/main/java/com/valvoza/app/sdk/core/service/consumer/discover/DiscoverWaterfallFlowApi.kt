/*
 * Loads the discover page's tab list and its paged waterfall items. Each loader wraps one suspend
 * network call in a flow, hands it to RequestApi with a cache key, the CACHE_AND_REMOTE strategy
 * and a validator, and exposes the result as a Flow of CacheResult. The cache keys join the
 * account unionId, the environment key, an endpoint path and request details, so separate accounts
 * and environments get separate entries. Collection runs on Dispatchers.IO. An uncached variant of
 * the tab call returns the response directly.
 */
package com.valvoza.app.sdk.core.service.consumer.discover

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.discover.model.DiscoverCourseTabResponse
import com.valvoza.app.sdk.core.service.consumer.discover.model.DiscoverWaterfallFlowResponse
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.CacheValidator
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.base.net.cache.type.CacheType
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

object DiscoverWaterfallFlowApi {

    private const val TAG = "DiscoverWaterfallFlowAp"

    /**
     * Created eagerly when the object is first accessed, so the base URL is read at that moment.
     */
    private val api = ApiFactory.createService(Api::class.java, AppServices.AppServiceProvider.getBaseUrl())

    interface Api {

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/my.discovery.course.type.order/1.0.0")
        suspend fun fetchDiscoverTabList(@Body body: RequestBody): DiscoverCourseTabResponse

        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/my.all.discovery.course.list/1.0.0")
        suspend fun fetchDiscoverWaterfallFlowItemList(@Body body: RequestBody): DiscoverWaterfallFlowResponse
    }

    private class TabListValidator : CacheValidator<DiscoverCourseTabResponse> {
        override fun isSuccessResponse(data: DiscoverCourseTabResponse): Boolean {
            // A response counts as successful on code 0, or on code 200 with msg exactly "OK". The
            // match is case-sensitive, so code 200 with "ok" fails. Passed to withCacheable, this
            // decides which responses are accepted.
            return data.code == 0 || (data.code == 200 && data.msg == "OK")
        }
    }

    /**
     * Empty subclass whose only job is to fix the type argument, passed to
     * buildCacheWithCacheResult.
     */
    private class TabListType : CacheType<DiscoverCourseTabResponse>()

    /**
     * Nothing in the flow block runs until the returned flow is collected, but the cache key is
     * built right away when this method is called.
     */
    fun getDiscoverTabList(): Flow<CacheResult<DiscoverCourseTabResponse?>> {
        return RequestApi(flow {
            emit(api.fetchDiscoverTabList(RequestBodyFactory.create(JsonParams.build())))
        }).withCacheKey(
            ConsumerAccountManager.getAccountInfo().unionId + NetHelper.getEnvKey() + "/course/my.discovery.course.type.order/1.0.0" +
                    RequestBodyFactory.create(JsonParams.build())
        )
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(TabListValidator())
            .buildCacheWithCacheResult(TabListType())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Same request as the tab list but with no cache. It suspends for the remote response and lets
     * any exception propagate.
     */
    suspend fun fetchDiscoverTabList2(): DiscoverCourseTabResponse {
        return api.fetchDiscoverTabList(RequestBodyFactory.create(JsonParams.build()))
    }

    private class WaterfallValidator : CacheValidator<DiscoverWaterfallFlowResponse> {
        override fun isSuccessResponse(data: DiscoverWaterfallFlowResponse): Boolean {
            return data.code == 0 || (data.code == 200 && data.msg == "OK")
        }
    }

    private class WaterfallType : CacheType<DiscoverWaterfallFlowResponse>()

    /**
     * Both arguments may be null and are still sent as params.
     */
    fun getDiscoverWaterfallFlowItemList(page: Int?, discoverType: Int?): Flow<CacheResult<DiscoverWaterfallFlowResponse?>> {
        return RequestApi(flow {
            emit(api.fetchDiscoverWaterfallFlowItemList(RequestBodyFactory.create(JsonParams.build("discovery_type" to discoverType, "page" to page), false)))
        }).withCacheKey(
            ConsumerAccountManager.getAccountInfo().unionId + NetHelper.getEnvKey() + "/course/my.all.discovery.course.list/1.0.0" +
                    RequestBodyFactory.create(JsonParams.build()) + "_page=" + page + "_type=" + discoverType
        )
            .withStrategy(CacheStrategy.CACHE_AND_REMOTE)
            .withCacheable(WaterfallValidator())
            .buildCacheWithCacheResult(WaterfallType())
            .flowOn(Dispatchers.IO)
    }
}
